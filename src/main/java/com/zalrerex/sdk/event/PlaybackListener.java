/*
 * Playback init outcome: success without data, or failure with a message.
 */
package com.zalrerex.sdk.event;

/**
 * 点播的初始化结果
 */
public interface PlaybackListener {
    void initSuccess();

    void onInitFail(String msg);
}
