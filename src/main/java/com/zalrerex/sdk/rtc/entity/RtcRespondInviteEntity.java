/*
 * Gson model of a user's answer to a podium invite; parseData fills xid and inviteStatus from
 * JSON.
 */
package com.zalrerex.sdk.rtc.entity;

import com.google.gson.Gson;

/**
 * 用户对上讲台邀请的回应
 */
public class RtcRespondInviteEntity {
    private String xid;
    private String inviteStatus;

    public static RtcRespondInviteEntity parseData(String data) {
        return new Gson().fromJson(data, RtcRespondInviteEntity.class);
    }
}
