/*
 * Read-only holder for the wrong-question or collection menu: a result code and a payload with the
 * auto-delete switch and a category list.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

/**
 * 错题本/收藏：分类及其下的子分类和题数，以及是否自动删除错题
 */
public class ErrorRedoResponse {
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
        /** 答对后自动移出错题本：0-关 1-开 */
        private int autoDelete;
        private List<MenuBean> menu;

        public int getAutoDelete() {
            return autoDelete;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public static class MenuBean {
            private String id;
            private String name;
            private int questionNum;
            /**
             * Same type as its parent, so categories can nest to any depth.
             */
            private List<MenuBean> children;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getQuestionNum() {
                return questionNum;
            }

            public List<MenuBean> getChildren() {
                return children;
            }
        }
    }
}
