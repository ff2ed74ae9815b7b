/*
 * Gson model of a podium invite message; parseData maps a JSON string onto xid and inviteStatus,
 * which are read through getters.
 */
package com.zalrerex.sdk.rtc.entity;

import com.google.gson.Gson;

/**
 * 上讲台邀请
 */
public class RtcInviteEntity {
    private String xid;
    private String inviteStatus;

    public static RtcInviteEntity parseData(String data) {
        return new Gson().fromJson(data, RtcInviteEntity.class);
    }

    public String getXid() {
        return xid;
    }

    /**
     * await 等待回应
     */
    public String getInviteStatus() {
        return inviteStatus;
    }
}
