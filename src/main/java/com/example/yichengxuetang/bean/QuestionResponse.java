/*
 * Wraps a start-or-resume reply whose only payload is one question id inside data.
 */
package com.example.yichengxuetang.bean;

/**
 * 开始/继续答题记录：data 为上次做到的题目，新开始时为空
 */
public class QuestionResponse {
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
        private String questionId;

        public String getQuestionId() {
            return questionId;
        }
    }
}
