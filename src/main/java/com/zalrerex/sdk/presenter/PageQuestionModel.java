/*
 * Holds one page of commands as strings; the list has no setter, so it is only filled from outside
 * the class.
 */
package com.zalrerex.sdk.presenter;

import java.util.List;

/**
 * 一页直播指令
 */
public class PageQuestionModel {
    private List<String> questionList;

    public List<String> getQuestionList() {
        return questionList;
    }
}
