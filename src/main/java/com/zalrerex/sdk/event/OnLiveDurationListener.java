/*
 * Callback that receives the elapsed online time as one int per call.
 */
package com.zalrerex.sdk.event;

/**
 * 直播在线时长(秒)
 */
public interface OnLiveDurationListener {
    void onTime(int seconds);
}
