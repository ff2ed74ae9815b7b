/*
 * Read-only holder for a batch's answer card: a code and a payload with the total question count
 * and, for each question, its id and status code.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

/**
 * 批次的答题卡：题目及状态（0-未做 1-正确 2-错误）
 */
public class QuestionMuluResponse {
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
        /**
         * totalNum is reported by the server alongside menus; nothing here ties it to the list's
         * size.
         */
        private int totalNum;
        private List<MenusBean> menus;

        public int getTotalNum() {
            return totalNum;
        }

        public List<MenusBean> getMenus() {
            return menus;
        }

        public static class MenusBean {
            private String questionId;
            private int queationStatus;

            public String getQuestionId() {
                return questionId;
            }

            public int getQueationStatus() {
                return queationStatus;
            }
        }
    }
}
