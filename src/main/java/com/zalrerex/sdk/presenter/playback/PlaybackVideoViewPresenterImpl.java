package com.zalrerex.sdk.presenter.playback;

import android.content.Context;

import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

/**
 * 录像播放: 录像的线路和换线; 线路由点播的初始数据给出
 */
public class PlaybackVideoViewPresenterImpl extends VideoViewPresenterImpl {
    private NetWorkEntity network;
    private int line;

    public PlaybackVideoViewPresenterImpl(Context context) {
        super(context);
    }

    public NetWorkEntity getNetWork() {
        return network;
    }

    /**
     * 换到某条线路播放
     */
    public void setNetWork(int line) {
        if (network == null || line < 0 || line >= network.getCdnItems().size()) {
            return;
        }
        this.line = line;
        play(network.getCdnItems().get(line).getStream().getUrl());
    }

    /**
     * 当前线路失败, 换下一条
     */
    public void loadNextUrl() {
        if (network != null && !network.getCdnItems().isEmpty()) {
            setNetWork((line + 1) % network.getCdnItems().size());
        }
    }
}
