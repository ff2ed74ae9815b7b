/*
 * Wraps a batch's full question list. Each item is a question-detail bean that adds no fields of
 * its own.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

/**
 * 批次的全部题目（练习与解析）
 */
public class QuestionListResponse {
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
         * The practice screen copies this list and treats an empty one like a failed load.
         */
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /** 一道题，与题目详情相同 */
        public static class DataListBean extends QuestionInfoResponse.DataBean {
        }
    }
}
