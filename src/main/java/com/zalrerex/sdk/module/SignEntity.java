/*
 * Immutable sign-in record built from an id, a nickname and a duration, with getters only.
 */
package com.zalrerex.sdk.module;

/**
 * 签到
 */
public class SignEntity {
    private String signId;
    private String nickname;
    /**
     * 签到时长(秒)
     */
    private int duration;

    public SignEntity(String signId, String nickname, int duration) {
        this.signId = signId;
        this.nickname = nickname;
        this.duration = duration;
    }

    public String getSignId() {
        return signId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getDuration() {
        return duration;
    }
}
