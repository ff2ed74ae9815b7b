/*
 * Bundles the room and camera state of a session: live and apply status, host, up users by xid,
 * draw power, video and desktop profiles, apply and auto up settings, invite list, page mode, RTC
 * channel, global status and speaker. RtcInfoRepository.setValue copies autoUp, allowApply,
 * smallType, the string apply status and the video profile's aspect ratio from it into RtcInfo.
 * clear resets only part of this state, and the up-user map is shared by reference with whoever
 * set or read it.
 */
package com.zalrerex.sdk.rtc.entity;

import com.zalrerex.sdk.module.GlobalEntity;

import java.util.List;
import java.util.Map;

/**
 * 用户资料
 */
public class UserCameraInfo {
    /**
     * Whether the current user is up; clear resets it to false.
     */
    private boolean isCurrentUserUp;
    //直播状态
    private String status;
    //用户申请状态
    private String userApplyStatus;
    //主播实体
    private RtcUserEntity zhuboEntity;
    //画笔权限
    private int drawPower;
    //上麦用户信息列表
    private Map<Integer, RtcUserEntity> upUserEntityHashMap;
    //常用分辨率
    private VideoProfile videoProfile;
    //桌面分辨率
    private VideoProfile desktopProfile;
    //是否允许上麦
    private boolean allowApply;
    //自动上麦状态 1 开启   0 关闭
    private int autoUp;
    //小班类型
    private int smallType = -1;
    //邀请上麦名单
    private List<RtcInviteEntity> inviteList;
    //云控模式
    private int pageMode;
    //rtc通道
    private RtcCtypeInfo rtcCtypeInfo;
    /**
     * Exposed as getGlobalEntity and setGlobalEntity, and set back to null by clear.
     */
    private GlobalEntity globalStatus;
    //讲话人信息
    private RtcSpeakerEntity rtcSpeakerEntity;


    /**
     * Status strings become empty rather than null, drawPower 0 and smallType -1, while the host,
     * profiles, allowApply, autoUp, invite list, page mode and speaker stay. The up-user map is
     * emptied in place, so every holder of that same map object sees it empty too.
     */
    public void clear() {
        isCurrentUserUp = false;
        status = "";
        userApplyStatus = "";
        drawPower = 0;
        if (upUserEntityHashMap != null) {
            upUserEntityHashMap.clear();
        }
        smallType = -1;
        rtcCtypeInfo = null;
        globalStatus = null;
    }

    /**
     * 1 means auto up is on, 0 off.
     */
    public int getAutoUp() {
        return autoUp;
    }

    public VideoProfile getDesktopProfile() {
        return desktopProfile;
    }

    public int getDrawPower() {
        return drawPower;
    }

    public GlobalEntity getGlobalEntity() {
        return globalStatus;
    }

    public List<RtcInviteEntity> getInviteList() {
        return inviteList;
    }

    public int getPageMode() {
        return pageMode;
    }

    public RtcCtypeInfo getRtcCtypeInfo() {
        return rtcCtypeInfo;
    }

    public RtcSpeakerEntity getRtcSpeakerEntity() {
        return rtcSpeakerEntity;
    }

    /**
     * Reads -1 when never set or after clear.
     */
    public int getSmallType() {
        return smallType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns null both when no map was set and when the xid is not in it.
     */
    public RtcUserEntity getUpUserEntity(int xid) {
        if (upUserEntityHashMap == null) {
            return null;
        }
        return upUserEntityHashMap.get(xid);
    }

    /**
     * Returns the stored map itself, so changes made through it affect this object.
     */
    public Map<Integer, RtcUserEntity> getUpUserEntityHashMap() {
        return upUserEntityHashMap;
    }

    /**
     * Kept as a string; RtcInfoRepository.setValue turns it into an int with ApplyStatus.parse.
     */
    public String getUserApplyStatus() {
        return userApplyStatus;
    }

    public VideoProfile getVideoProfile() {
        return videoProfile;
    }

    public RtcUserEntity getZhuboEntity() {
        return zhuboEntity;
    }

    public boolean isAllowApply() {
        return allowApply;
    }


    public boolean isCurrentUserUp() {
        return isCurrentUserUp;
    }

    public void setAllowApply(boolean allowApply) {
        this.allowApply = allowApply;
    }

    public void setAutoUp(int autoUp) {
        this.autoUp = autoUp;
    }

    public void setCurrentUserUp(boolean currentUserUp) {
        isCurrentUserUp = currentUserUp;
    }

    public void setDesktopProfile(VideoProfile desktopProfile) {
        this.desktopProfile = desktopProfile;
    }

    public void setDrawPower(int drawPower) {
        this.drawPower = drawPower;
    }

    public void setGlobalEntity(GlobalEntity globalStatus) {
        this.globalStatus = globalStatus;
    }

    public void setInviteList(List<RtcInviteEntity> inviteList) {
        this.inviteList = inviteList;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setRtcCtypeInfo(RtcCtypeInfo rtcCtypeInfo) {
        this.rtcCtypeInfo = rtcCtypeInfo;
    }

    public void setRtcSpeakerEntity(RtcSpeakerEntity rtcSpeakerEntity) {
        this.rtcSpeakerEntity = rtcSpeakerEntity;
    }

    public void setSmallType(int smallType) {
        this.smallType = smallType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the given map by reference, so a later clear also empties the caller's map.
     */
    public void setUpUserEntityHashMap(Map<Integer, RtcUserEntity> upUserEntityHashMap) {
        this.upUserEntityHashMap = upUserEntityHashMap;
    }

    public void setUserApplyStatus(String userApplyStatus) {
        this.userApplyStatus = userApplyStatus;
    }

    public void setVideoProfile(VideoProfile videoProfile) {
        this.videoProfile = videoProfile;
    }

    public void setZhuboEntity(RtcUserEntity zhuboEntity) {
        this.zhuboEntity = zhuboEntity;
    }


}
