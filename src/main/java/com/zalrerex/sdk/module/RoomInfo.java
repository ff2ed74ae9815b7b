/*
 * Room data as parsed: title, live state, mode, whiteboard display flag, notice, roll text, server
 * and start times, the current user and the host. Only the title and the start time have setters.
 */
package com.zalrerex.sdk.module;

/**
 * 房间信息
 */
public class RoomInfo {
    private String liveTitle;
    /**
     * 直播状态 wait/start/stop
     */
    private String action;
    private int modeType;
    /**
     * Defaults to true, which stays when the JSON has no pptDisplay key and the object is built
     * through its no-arg constructor.
     */
    private boolean pptDisplay = true;
    private String notice;
    private String roll;
    private long nowTime;
    private long startTime;
    private User user;
    /**
     * The field is zhubo while the getter is getZhuBo; parsing by field name follows zhubo.
     */
    private ZhuBo zhubo;

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getAction() {
        return action;
    }

    public int getModeType() {
        return modeType;
    }

    public boolean isPptDisplay() {
        return pptDisplay;
    }

    public String getNotice() {
        return notice;
    }

    public String getRoll() {
        return roll;
    }

    /**
     * 服务器当前时间(秒)
     */
    public long getNowTime() {
        return nowTime;
    }

    /**
     * 开播时间(秒), 未开播为0
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public User getUser() {
        return user;
    }

    public ZhuBo getZhuBo() {
        return zhubo;
    }
}
