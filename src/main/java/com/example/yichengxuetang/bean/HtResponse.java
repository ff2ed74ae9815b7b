/*
 * Read-only holder for the contract list: a code and entries of name, creation time and PDF
 * address, which HtListAdapter binds and passes on when a row is tapped.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

public class HtResponse {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String contractName;
        private String createTime;
        /** 合同 PDF 地址 */
        private String contractUrl;

        public String getContractName() {
            return contractName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContractUrl() {
            return contractUrl;
        }
    }
}
