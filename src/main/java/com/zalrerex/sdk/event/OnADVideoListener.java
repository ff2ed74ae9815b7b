package com.zalrerex.sdk.event;

/**
 * 广告视频的播放状态, 同 OnVideoStatusChangeListener: 1 准备中, 2 播放中, 3 播放结束, 4 加载失败, 5 暂停
 */
public interface OnADVideoListener {
    void onADVideoStatusChange(int status, String msg);
}
