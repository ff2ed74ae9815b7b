package com.zalrerex.rtc.openlive.config;

/**
 * 视频画面的来源
 */
public class RtcVideoType {
    //本地画面
    public static final int VIDEO_LOCAL = 0;
    //远端画面
    public static final int VIDEO_REMOTE = 1;
}
