/*
 * Holds a question's details: a code and a payload with the stem, the material, the type, the
 * user's answer and the right answer, the analysis, the collected flag and the options. Unlike the
 * other replies it has setters, so screens such as ErrorRedoAdapter record answers and option
 * ticks straight into the bean and redraw from it.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

/**
 * 题目详情：题干、选项、正确答案、我的答案（未作答为空）、解析、是否已收藏
 */
public class QuestionInfoResponse {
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
        private String id;
        private String question;
        /** 材料题的材料 */
        private String article;
        /** 1-单选 2-多选 */
        private int questionType;
        /**
         * Null until answered; ErrorRedoAdapter hides the analysis while this is null and, after a
         * multiple-choice submit, stores the codes comma-joined, such as "A,C".
         */
        private String customerAnswer;
        private String rightAnswer;
        private String analysis;
        private boolean hasCollected;
        private List<AnswerListBean> answerList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuestion() {
            return question;
        }

        public String getArticle() {
            return article;
        }

        public int getQuestionType() {
            return questionType;
        }

        public String getCustomerAnswer() {
            return customerAnswer;
        }

        public void setCustomerAnswer(String customerAnswer) {
            this.customerAnswer = customerAnswer;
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

        /**
         * Settable, so the collected flag can change on the held bean without refetching.
         */
        public void setHasCollected(boolean hasCollected) {
            this.hasCollected = hasCollected;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        public static class AnswerListBean {
            private String answerCode;
            private String answer;
            /**
             * checked marks a ticked option; the confirm button in ErrorRedoAdapter collects the
             * codes of all options that have it set to true.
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
