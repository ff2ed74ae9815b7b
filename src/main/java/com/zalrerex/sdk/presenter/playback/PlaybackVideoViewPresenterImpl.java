/*
 * Plays a recording over one of the CDN lines listed in PlaybackInfo. Callers can switch lines by
 * index or by name, or step to the next line, and the chosen speed is kept across switches. The
 * first play with no player loads the network data and opens the current line. Each switch reopens
 * the stream, reapplies the speed and seeks back to the old position. Once a listener is set, a
 * main-thread task reports the position every second until release.
 */
package com.zalrerex.sdk.presenter.playback;

import android.content.Context;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;
import com.zalrerex.sdk.module.CDNItem;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像播放: 录像的线路和换线、倍速, 每秒报告播放进度; 线路由点播的初始数据给出
 */
public class PlaybackVideoViewPresenterImpl extends VideoViewPresenterImpl {
    private NetWorkEntity network;
    /**
     * Index into the network's CDN items; starts at 0.
     */
    private int line;
    private float playSpeed = 1f;
    private OnUpdatePlayTimeListener playTimeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable playTimeTask = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself even with no player or listener, so the one-second loop runs
            // until release removes it.
            if (player != null && playTimeListener != null) {
                playTimeListener.onUpdatePlayTime(getCurrentPosition());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public PlaybackVideoViewPresenterImpl(Context context) {
        super(context);
    }

    public NetWorkEntity getNetWork() {
        return network;
    }

    /**
     * 开始播放: 还没有加载时按点播数据的线路加载
     */
    @Override
    public void play() {
        if (player == null) {
            network = PlaybackInfo.getInstance().getNetWork();
            setNetWork(line);
        } else {
            super.play();
        }
    }

    /**
     * 换到某条线路播放, 保持进度
     */
    public void setNetWork(int line) {
        // Out-of-range lines, including -1 from an unknown name, leave the current stream alone.
        if (network == null || line < 0 || line >= network.getCdnItems().size()) {
            return;
        }
        this.line = line;
        // Read before the new URL plays so the seek can restore it; 0 means no seek.
        int position = getCurrentPosition();
        play(network.getCdnItems().get(line).getStream().getUrl());
        setPlaySpeed(playSpeed);
        if (position > 0) {
            seekTo(position);
        }
    }

    /**
     * 当前线路失败, 换下一条
     */
    public void loadNextUrl() {
        if (network != null && !network.getCdnItems().isEmpty()) {
            setNetWork((line + 1) % network.getCdnItems().size());
        }
    }

    public List<String> getVideoSwitchLines() {
        List<String> lines = new ArrayList<>();
        if (network != null) {
            for (CDNItem item : network.getCdnItems()) {
                lines.add(item.getSourceName());
            }
        }
        return lines;
    }

    /**
     * 按线路名换线
     */
    public void switchVideoLine(String name) {
        setNetWork(getVideoSwitchLines().indexOf(name));
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
        if (player != null) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setOnUpdatePlayTimeListener(OnUpdatePlayTimeListener listener) {
        playTimeListener = listener;
        // Removing first keeps a second listener from starting a second loop.
        handler.removeCallbacks(playTimeTask);
        handler.post(playTimeTask);
    }

    @Override
    public void release() {
        handler.removeCallbacks(playTimeTask);
        super.release();
    }
}
