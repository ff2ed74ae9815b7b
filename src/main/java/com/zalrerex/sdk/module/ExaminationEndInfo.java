/*
 * Carries only the id of an exam that has ended, read-only once filled.
 */
package com.zalrerex.sdk.module;

/**
 * 结束的考试
 */
public class ExaminationEndInfo {
    private String examId;

    public String getExamId() {
        return examId;
    }
}
