/*
 * Write-only body for submitting one question's answer: the batch, the question id, the time taken
 * and the chosen answer codes.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

/**
 * 提交一题的答案（请求体）
 */
public class CommitQuestionAnswerResponse {
    private String batchNo;
    private String questionId;
    /** 用时（秒） */
    private String totalTime;
    /**
     * Stored as given, not copied; ErrorRedoAdapter passes a list built fresh on each click.
     */
    private List<String> answerCodeList;

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setAnswerCodeList(List<String> answerCodeList) {
        this.answerCodeList = answerCodeList;
    }
}
