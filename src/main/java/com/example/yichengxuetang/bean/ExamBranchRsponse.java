/*
 * Read-only holder for the reply that opens or resumes a batch; its batchNo identifies the batch
 * in the later batch-keyed question calls.
 */
package com.example.yichengxuetang.bean;

/**
 * 做题批次
 */
public class ExamBranchRsponse {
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
        private String batchNo;

        public String getBatchNo() {
            return batchNo;
        }
    }
}
