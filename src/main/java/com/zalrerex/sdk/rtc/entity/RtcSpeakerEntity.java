/*
 * Describes the current speaker (nickname, status, term and xid), parsed from a JSON string by
 * Gson and editable through plain setters.
 */
package com.zalrerex.sdk.rtc.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

public class RtcSpeakerEntity {
    private String nickname;
    private int status;
    private int term;
    private int xid;

    /**
     * Returns null for null or empty input; otherwise JSON keys that are missing leave the int
     * fields at 0 and nickname null.
     */
    public static RtcSpeakerEntity parseData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return new Gson().fromJson(data, RtcSpeakerEntity.class);
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public int getTerm() {
        return term;
    }

    public int getXid() {
        return xid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setXid(int xid) {
        this.xid = xid;
    }
}
