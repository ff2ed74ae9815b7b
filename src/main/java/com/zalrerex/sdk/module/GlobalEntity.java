/*
 * Read-only room-wide audio and video status as an int, with the long time that came with it.
 */
package com.zalrerex.sdk.module;

/**
 * 全体音视频状态
 */
public class GlobalEntity {
    private int globalstatus;
    private long time;

    public int getGlobalstatus() {
        return globalstatus;
    }

    public long getTime() {
        return time;
    }
}
