/*
 * Pairs a user xid with a nickname for a chat reply.
 */
package com.zalrerex.sdk.module;

import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;

public class ChatReply {
    private int xid;
    private String nickname;

    public ChatReply(int xid, String nickname) {
        this.xid = xid;
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public int getXid() {
        return xid;
    }

    /**
     * Compares xid as decimal text with MtConfig.xid, so 42 matches "42" but not "042".
     */
    public Boolean isMe() {
        return TextUtils.equals(String.valueOf(xid), MtConfig.xid);
    }
}
