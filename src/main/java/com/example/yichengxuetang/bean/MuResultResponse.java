/*
 * Result of one practice batch: a status code, counts of right, wrong and undone questions, and an
 * accuracy percentage. All four numbers are taken from the server as they are; nothing here
 * derives one from another.
 */
package com.example.yichengxuetang.bean;

/**
 * 练习批次的结果
 */
public class MuResultResponse {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int rightCount;
        private int errorCount;
        private int undoneCount;
        /** 正确率（百分比） */
        private int accuracy;

        public int getRightCount() {
            return rightCount;
        }

        public int getErrorCount() {
            return errorCount;
        }

        public int getUndoneCount() {
            return undoneCount;
        }

        public int getAccuracy() {
            return accuracy;
        }
    }
}
