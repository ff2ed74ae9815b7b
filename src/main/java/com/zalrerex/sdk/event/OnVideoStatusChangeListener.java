package com.zalrerex.sdk.event;

/**
 * 播放器状态: 1 准备中, 2 播放中, 3 播放结束, 4 加载失败, 5 暂停
 */
public interface OnVideoStatusChangeListener {
    void onVideoStatusChange(int status, String msg);
}
