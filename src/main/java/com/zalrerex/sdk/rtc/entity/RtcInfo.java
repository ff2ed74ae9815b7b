/*
 * Mutable RTC room state of the current user, created and kept by RtcInfoRepository.
 */
package com.zalrerex.sdk.rtc.entity;

public class RtcInfo {
    //视频信息
    public VideoProfile videoProfile;
    //用户申请状态
    public int userApplyStatus = 0;
    //是否允许上麦
    public boolean allowApply = true;
    //自动上麦状态 1 开启   0 关闭
    public int autoUp;
    //小班类型
    public int smallType;

    /**
     * Video width and height that RtcInfoRepository.setValue fills from an aspect ratio.
     */
    static public class VideoProfile {
        public int width;
        public int height;

        public VideoProfile(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
