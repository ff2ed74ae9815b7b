/*
 * Holds the RTC connection settings of a session (app ID, channel, channel key, RTC type and
 * several xid values), built from a JSON string by Gson and read through getters; only the string
 * fields have setters.
 */
package com.zalrerex.sdk.rtc.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

public class RtcEntity {

    private String appID;
    private String channel;
    private String channelKey;
    private String rtcType;
    private String xid;
    private int zhubo_xid;
    private int zhubo_xid3;
    private int desktop_xid;

    /**
     * Returns null for null or empty input; anything else goes straight to Gson, so JSON keys must
     * match field names such as zhubo_xid and desktop_xid.
     */
    public static RtcEntity objectFromData(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return new Gson().fromJson(str, RtcEntity.class);
    }

    public String getAppID() {
        return appID;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public int getDesktopXid() {
        // A zero desktop_xid, which is also what JSON without that key leaves, reads as 1; a
        // stored 3 reads as 3.
        return desktop_xid == 0 ? 1 : desktop_xid;
    }

    public String getRtcType() {
        return rtcType;
    }

    public String getXid() {
        return xid;
    }

    public int getZhuboXid() {
        return zhubo_xid;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setRtcType(String rtcType) {
        this.rtcType = rtcType;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }
}
