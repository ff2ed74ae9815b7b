/*
 * Gson-mapped award record with xid, nickname and total. objectFromData returns null for null or
 * empty text; otherwise Gson maps the JSON.
 */
package com.zalrerex.sdk.rtc.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 老师发给用户的奖励
 */
public class AwardEntity {
    private int xid;
    private String nickname;
    //用户获得的奖励总数
    private int total;

    public static AwardEntity objectFromData(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return new Gson().fromJson(str, AwardEntity.class);
    }

    public int getXid() {
        return xid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getTotal() {
        return total;
    }
}
