/*
 * Holds the reply to a past-exam paper list request: a status code, a message and a list of
 * DataBean entries, one per paper. Each entry carries the paper's id, name, difficulty, question
 * count, duration, state, remaining time and a behaviorId. Values are read through getters; there
 * are no setters.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

/**
 * 真题试卷列表
 */
public class TrueTopicResponse {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * paperState and dropTime are strings even though they hold a state code and a time in
     * milliseconds, so a caller parses them before comparing or counting down.
     */
    public static class DataBean {
        private String examPastId;
        private String examName;
        private String degreeDifficulty;
        private int questionCount;
        /** 考试时长（分钟） */
        private int examDuration;
        /** 试卷状态：0-未开始1-进行中2-已结束 */
        private String paperState;
        /** 剩余时间（毫秒） */
        private String dropTime;
        private String behaviorId;

        public String getExamPastId() {
            return examPastId;
        }

        public String getExamName() {
            return examName;
        }

        public String getDegreeDifficulty() {
            return degreeDifficulty;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getExamDuration() {
            return examDuration;
        }

        public String getPaperState() {
            return paperState;
        }

        public String getDropTime() {
            return dropTime;
        }

        public String getBehaviorId() {
            return behaviorId;
        }
    }
}
