/*
 * Models a live-preview reply whose data holds today's lessons, each with a name, a start time
 * kept as text and a numeric state. The classes expose only getters, so values are read exactly as
 * parsed.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

/**
 * 直播预告
 */
public class LivePreviewResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TodayLiveListBean> todayLiveList;

        public List<TodayLiveListBean> getTodayLiveList() {
            return todayLiveList;
        }

        /** 今日直播: 状态 1 即将开始 2 直播中 3 已结束 */
        public static class TodayLiveListBean {
            private String liveName;
            private String liveTime;
            private int liveState;

            public String getLiveName() {
                return liveName;
            }

            public String getLiveTime() {
                return liveTime;
            }

            public int getLiveState() {
                return liveState;
            }
        }
    }
}
