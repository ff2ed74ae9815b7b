package com.zalrerex.sdk.rtc.interfaces;

/**
 * 当房间直播模式发生变化时，发出该信号
 */
public interface OnLiveModeChangeListener {
    /**
     * 接收到直播模式发生变化
     *
     * @param mode 当前直播模式
     */
    void onLiveModeChange(final int mode);
}
