/*
 * Singleton holding the latest channel type, video mode and rtc network quality, which getState
 * joins as "type,speedMode,quality". Each value starts at -1 until set, so only a set mode of 0
 * gives "-1,0,-1". release drops the singleton, so the next getInstance starts again from -1
 * values.
 */
package com.zalrerex.utils.checkNetUtil;

/**
 * 当前网络状态: 通道类型、视频模式(0 摄像头, 1 桌面分享, 2 关闭)和 rtc 网络质量, 随质量统计上报
 */
public class CheckNetSpeed {
    private static CheckNetSpeed instance;
    private int type = -1;
    private int speedMode = -1;
    private int rtcNetWorkQuality = -1;

    public static synchronized CheckNetSpeed getInstance() {
        if (instance == null) {
            instance = new CheckNetSpeed();
        }
        return instance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSpeedMode(int speedMode) {
        this.speedMode = speedMode;
    }

    public void setRtcNetWorkQuality(int quality) {
        this.rtcNetWorkQuality = quality;
    }

    /**
     * 上报用的状态串 type,speedMode,rtcQuality
     */
    public String getState() {
        return type + "," + speedMode + "," + rtcNetWorkQuality;
    }

    public void release() {
        instance = null;
    }
}
