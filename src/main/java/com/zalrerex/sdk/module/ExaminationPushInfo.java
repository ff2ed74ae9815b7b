/*
 * Read-only model of a pushed exam: its id, title, numeric type and an address, none with setters.
 */
package com.zalrerex.sdk.module;

/**
 * 推送的考试
 */
public class ExaminationPushInfo {
    private String examId;
    private String title;
    /**
     * 见 ExaminationType
     */
    private int type;
    private String url;

    public String getExamId() {
        return examId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
