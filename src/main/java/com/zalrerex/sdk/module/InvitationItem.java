/*
 * Read-only invitation ranking entry: a user's nickname, avatar and invitation count.
 */
package com.zalrerex.sdk.module;

/**
 * 邀请榜的一项
 */
public class InvitationItem {
    private String nickname;
    private String avatar;
    private int total;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * 邀请人数
     */
    public int getTotal() {
        return total;
    }
}
