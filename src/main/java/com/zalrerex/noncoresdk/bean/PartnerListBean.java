/*
 * Read-only holder for a list of partner entries, each with a key, a sign and a name. The list
 * stays null if never set.
 */
package com.zalrerex.noncoresdk.bean;

import java.util.List;

/**
 * 互动(合作方)列表
 */
public class PartnerListBean {
    private List<PartnerBean> list;

    public List<PartnerBean> getList() {
        return list;
    }

    public static class PartnerBean {
        private String listKey;
        private String listSign;
        private String name;

        public String getListKey() {
            return listKey;
        }

        public String getListSign() {
            return listSign;
        }

        public String getName() {
            return name;
        }
    }
}
