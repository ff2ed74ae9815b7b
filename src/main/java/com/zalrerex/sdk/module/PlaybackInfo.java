package com.zalrerex.sdk.module;

/**
 * 当前点播的信息: 标题、时长(秒)和视频线路, 由 PlaybackManager 在取回点播数据时写入
 */
public class PlaybackInfo {
    private static PlaybackInfo instance;
    private String title;
    private long duration;
    private NetWorkEntity netWork;

    public static synchronized PlaybackInfo getInstance() {
        if (instance == null) {
            instance = new PlaybackInfo();
        }
        return instance;
    }

    public void setInfo(String title, long duration, NetWorkEntity netWork) {
        this.title = title;
        this.duration = duration;
        this.netWork = netWork;
    }

    public String getTitle() {
        return title;
    }

    public long getDurationLong() {
        return duration;
    }

    public NetWorkEntity getNetWork() {
        return netWork;
    }

    public void destroy() {
        setInfo(null, 0, null);
    }
}
