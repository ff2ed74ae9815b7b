/*
 * Read-only holder for the live-class list reply. Its payload carries an expiry flag and four
 * lists, one per bucket. The element types of all four lists extend LiveListBean and add nothing,
 * so every bucket's entries share the same fields and getters.
 */
package com.example.yichengxuetang.bean;

import java.util.List;

/**
 * 直播列表: 今日直播、直播中、待直播与已结束
 */
public class LiveListResponse {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 课程已过期: 1 */
        private int pastStatus;
        private List<LiveListBean> liveList;
        private List<CentreLiveListBean> centreLiveList;
        private List<StayLiveList> stayLiveList;
        private List<EndLiveListBean> endLiveList;

        public int getPastStatus() {
            return pastStatus;
        }

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        public List<CentreLiveListBean> getCentreLiveList() {
            return centreLiveList;
        }

        public List<StayLiveList> getStayLiveList() {
            return stayLiveList;
        }

        public List<EndLiveListBean> getEndLiveList() {
            return endLiveList;
        }

        /** 一场直播: 状态 1 未开始 2 直播中 3 已结束(有回放) */
        public static class LiveListBean {
            private String liveId;
            private String liveName;
            /**
             * liveTime, showTime and startTime are plain strings kept as received; no parsing
             * happens here.
             */
            private String liveTime;
            private String showTime;
            private String startTime;
            /**
             * Timestamps are strings, so callers must parse them before comparing them or doing
             * arithmetic.
             */
            private String startTimeStamp;
            private String endTimeStamp;
            /**
             * State codes follow the class comment; the value is not checked here.
             */
            private int liveState;
            /**
             * Address of the recording, relevant for state 3.
             */
            private String playbackUrl;

            public String getLiveId() {
                return liveId;
            }

            public String getLiveName() {
                return liveName;
            }

            public String getLiveTime() {
                return liveTime;
            }

            public String getShowTime() {
                return showTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getStartTimeStamp() {
                return startTimeStamp;
            }

            public String getEndTimeStamp() {
                return endTimeStamp;
            }

            public int getLiveState() {
                return liveState;
            }

            public String getPlaybackUrl() {
                return playbackUrl;
            }
        }

        /**
         * Adds no members; an entry from centreLiveList behaves exactly as a LiveListBean.
         */
        public static class CentreLiveListBean extends LiveListBean {
        }

        /**
         * Same as above, for stayLiveList.
         */
        public static class StayLiveList extends LiveListBean {
        }

        /**
         * Same as above, for endLiveList.
         */
        public static class EndLiveListBean extends LiveListBean {
        }
    }
}
