package com.zalrerex.rtc.openlive.model;

/**
 * 视频模型
 */

public class RTCVideoProfile {
    //帧率
    public int fps;
    //画面宽度
    public int width;
    //画面高度
    public int height;
    //码率
    public int kbps;
    //profile
    public String profile;

    /**
     * Standare bitrate.
     */
    public boolean standareBitrate;
}
