package com.zalrerex.sdk.rtc.interfaces;

import com.zalrerex.sdk.rtc.entity.RtcUserEntity;

/**
 * 媒体状态改变回调
 */
public interface OnRtcMediaStatusListener {
    /**
     * 当某人视频打开时,该回调会被调用
     * @param user 改变的人
     */
    void onVideoOpen(RtcUserEntity user);

    /**
     * 当某人音频打开时,该回调会被调用
     * @param user 改变的人
     */
    void onAudioOpen(RtcUserEntity user);

    /**
     * 当某人视频关闭时,该回调会被调用
     * @param user 改变的人
     */
    void onVideoClose(RtcUserEntity user);

    /**
     * 当某人音频关闭时,该回调会被调用
     * @param user 改变的人
     */
    void onAudioClose(RtcUserEntity user);

    /**
     * 当全局媒体状态发生变化
     * @param status 全局媒体状态
     */
    void onGlobalStatus(int status);
}
