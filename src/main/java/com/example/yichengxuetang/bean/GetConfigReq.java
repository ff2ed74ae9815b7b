/*
 * Read-only holder for a config reply that uses ret, msg and datas rather than code, message and
 * data; only each entry's category name is readable.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

public class GetConfigReq {
    private int ret;
    private String msg;
    private List<DatasBean> datas;

    public int getRet() {
        return ret;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String ID;
        private String categoryName;
        private String state;

        public String getCategoryName() {
            return categoryName;
        }
    }
}
