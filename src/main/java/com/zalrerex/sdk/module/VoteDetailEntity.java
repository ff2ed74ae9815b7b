/*
 * Read-only vote detail: title, status, single or multiple choice, the options with their counts
 * and the user's own answer.
 */
package com.zalrerex.sdk.module;

import java.util.List;

/**
 * 投票详情
 */
public class VoteDetailEntity {
    private String voteId;
    private String title;
    /**
     * 1 进行中, 2 已结束
     */
    private int status;
    /**
     * 单选 1, 多选 2
     */
    private int optional;
    /**
     * Handed out as the stored list, not a copy.
     */
    private List<Option> options;
    /**
     * 自己投的选项, 逗号分隔; 未投为空
     */
    private String myAnswer;

    public String getVoteId() {
        return voteId;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public int getOptional() {
        return optional;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    /**
     * One option's text and its count, both read-only.
     */
    public static class Option {
        private String text;
        private int count;

        public String getText() {
            return text;
        }

        public int getCount() {
            return count;
        }
    }
}
