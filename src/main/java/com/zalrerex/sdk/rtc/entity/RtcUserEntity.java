/*
 * Describes one RTC user: identity, role, score, time, local and server audio and video states,
 * draw power and avatar, parsed from JSON by Gson and Serializable with a fixed serialVersionUID.
 * Gson builds it through the no-arg constructor, so the field defaults (audio and video 10, server
 * states 11, draw power 2) stand whenever the JSON omits those keys.
 */
package com.zalrerex.sdk.rtc.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.utils.AvatarUtil;

import java.io.Serializable;

public class RtcUserEntity implements Serializable{
    private String uid;
    private String role;
    private int xid;
    private String nickname;
    private int score;
    private int time;
    /**
     * 10 counts as closed in isAudioOpen and isVideoOpen, so a new user starts with audio and
     * video closed.
     */
    private int audio = 10;
    private int video = 10;
    private int serverAudio = 11;
    private int serverVideo = 11;
    /**
     * 2 is the value RtcUserCacher writes when it takes draw power away, so a new user starts
     * without it.
     */
    private int drawPower = 2;
    private String avatar;
    private int avatarType;
    private static final long serialVersionUID = 3022150523425759779L;

    public static RtcUserEntity parseData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return new Gson().fromJson(data, RtcUserEntity.class);
    }

    public int getAudio() {
        return audio;
    }

    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            // Built once from avatarType, xid and role with the configured host and default image,
            // then cached in the field, so later changes to xid or role do not change it.
            avatar = AvatarUtil.getAvatarPath(avatarType, xid, role, MtConfig.avatarHost, MtConfig.defaultAvatar);
        }
        return avatar;
    }

    public int getDrawPower() {
        return drawPower;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRole() {
        return role;
    }

    public int getScore() {
        return score;
    }

    public int getServerAudio() {
        return serverAudio;
    }

    public int getServerVideo() {
        return serverVideo;
    }

    public int getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public int getVideo() {
        return video;
    }

    public int getXid() {
        return xid;
    }

    public boolean isAudioOpen() {
        // Both 1 and 11 count as open; the default 10 and every other value count as closed.
        return audio == 11 || audio == 1;
    }

    public boolean isMe() {
        // Compares the configured xid string with the decimal form of xid, so xid 42 matches "42".
        return MtConfig.xid.equals(String.valueOf(xid));
    }

    public boolean isVideoOpen() {
        return video == 11 || video == 1;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    /**
     * 设置用户画笔权限
     *
     * @param drawPower
     */
    public void setDrawPower(int drawPower) {
        this.drawPower = drawPower;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setScore(int score) {
        this.score = score;
    }


    public void setServerAudio(int serverAudio) {
        this.serverAudio = serverAudio;
    }

    public void setServerVideo(int serverVideo) {
        this.serverVideo = serverVideo;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public void setXid(int xid) {
        this.xid = xid;
    }
}
