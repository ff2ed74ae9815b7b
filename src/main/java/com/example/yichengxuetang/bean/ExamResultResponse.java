/*
 * Read-only holder for the result after submission: a code and a payload with the exam name, the
 * score out of a total, the counts of right, wrong and undone questions, and the accuracy.
 */
package com.example.yichengxuetang.bean;

/**
 * 交卷后的成绩
 */
public class ExamResultResponse {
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
        private String examName;
        /**
         * Scores are whole numbers, so no fractional points can be carried.
         */
        private int score;
        private int totalScore;
        private int rightCount;
        private int errorCount;
        private int undoneCount;
        /** 正确率（百分比） */
        private int accuracy;

        public String getExamName() {
            return examName;
        }

        public int getScore() {
            return score;
        }

        public int getTotalScore() {
            return totalScore;
        }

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
