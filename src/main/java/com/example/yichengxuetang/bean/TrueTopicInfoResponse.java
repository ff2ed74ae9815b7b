/*
 * Holds a past-exam question's details, laid out like QuestionInfoResponse but keyed by
 * questionId, with the stem in questionPast and the options in examAnswersList. The question id
 * and each option's checked and selected flags are settable, so a screen can mark ticks on the
 * held bean.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

/**
 * 真题题目详情。考试中不返回答案和解析，已选的选项 checked 为 true
 */
public class TrueTopicInfoResponse {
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
        /** 题干 */
        private String questionPast;
        /** 1-单选 2-多选 */
        private int questionType;
        /**
         * customerAnswer, rightAnswer and analysis are read-only here, unlike in
         * QuestionInfoResponse, where the user's answer can be set.
         */
        private String customerAnswer;
        private String rightAnswer;
        private String analysis;
        /**
         * hasCollected has no setter here, so the flag can only come from the reply.
         */
        private boolean hasCollected;
        private List<ExamAnswersListBean> examAnswersList;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionPast() {
            return questionPast;
        }

        public int getQuestionType() {
            return questionType;
        }

        public String getCustomerAnswer() {
            return customerAnswer;
        }

        public String getRightAnswer() {
            return rightAnswer;
        }

        public String getAnalysis() {
            return analysis;
        }

        public boolean isHasCollected() {
            return hasCollected;
        }

        public List<ExamAnswersListBean> getExamAnswersList() {
            return examAnswersList;
        }

        public static class ExamAnswersListBean {
            private String answerCode;
            private String answer;
            /**
             * Per the class comment, checked starts as the server's record of a chosen option, and
             * setChecked can change it.
             */
            private boolean checked;
            private boolean selected;

            public String getAnswerCode() {
                return answerCode;
            }

            public String getAnswer() {
                return answer;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
