/*
 * Gson mapping of a like reply: code and msg, plus a nested DataBean whose times field LikeModel
 * hands to its callback. Each objectFromData parses a JSON string into its class.
 */
package com.zalrerex.sdk.model.gson;

import com.google.gson.Gson;

public class LikeResultGson {
    private int code;
    private String msg;
    private DataBean data;

    public static LikeResultGson objectFromData(String str) {

        return new Gson().fromJson(str, LikeResultGson.class);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Maps the reply's data object; if the times key is absent, Gson leaves times at 0.
     */
    public static class DataBean {
        private int times;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
