/*
 * Holds an answer-sheet reply: a code and a list of question groups, each with a type name and its
 * questions with their status. The helpers give a group's starting offset in the overall numbering
 * and make per-group copies that can be filtered without touching the reply.
 */
package com.example.yichengxuetang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡（目录）：按题型分组的题目及其状态
 */
public class BatchMenuListSimluResponse {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String typeName;
        private List<MenusBean> menus;

        public String getTypeName() {
            return typeName;
        }

        public List<MenusBean> getMenus() {
            return menus;
        }

        /** 前面各组的题目数之和（没有题目的组算0），即第position组第一题之前的题数 */
        public static int menusBefore(List<DataBean> data, int position) {
            // For example, groups of 3, null and 5 questions with position 2 give 3, and position
            // 0 gives 0. The position must not exceed the list size, or get throws.
            int size = 0;
            for (int i = 0; i < position; i++) {
                if (data.get(i).getMenus() != null) {
                    size = size + data.get(i).getMenus().size();
                }
            }
            return size;
        }

        /** 副本：题目列表另存一份，筛选副本不动原答题卡 */
        public DataBean copy() {
            DataBean copy = new DataBean();
            copy.typeName = typeName;
            // The copy gets a new list holding the same question objects, so removing entries from
            // the copy leaves the original group intact while the entries themselves stay shared.
            copy.menus = menus == null ? null : new ArrayList<>(menus);
            return copy;
        }

        public static class MenusBean {
            private String questionId;
            /** 0-未做 1-正确（考试中为已做） 2-错误 */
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
