/*
 * Process-wide singleton for the current playback's duration and line list; setInfo replaces both
 * together, and destroy resets them to 0 and null but keeps the instance.
 */
package com.zalrerex.sdk.module;

/**
 * 当前点播的信息: 时长(秒)和视频线路, 由 PlaybackManager 在取回点播数据时写入
 */
public class PlaybackInfo {
    private static PlaybackInfo instance;
    private long duration;
    private NetWorkEntity netWork;

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized PlaybackInfo getInstance() {
        if (instance == null) {
            instance = new PlaybackInfo();
        }
        return instance;
    }

    public void setInfo(long duration, NetWorkEntity netWork) {
        this.duration = duration;
        this.netWork = netWork;
    }

    public long getDurationLong() {
        return duration;
    }

    public NetWorkEntity getNetWork() {
        return netWork;
    }

    public void destroy() {
        setInfo(0, null);
    }
}
