/*
 * Retry policy for playback. Each retry posts a delayed message to a main-looper handler, which
 * asks a PlaybackVideoViewPresenterImpl to load its next URL. The constructor registers this
 * policy with the presenter, and the handler keeps the presenter only through a weak reference.
 */
package com.zalrerex.sdk.retry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackVideoViewPresenterImpl;

import java.lang.ref.WeakReference;

/**
 * 回放的重试策略
 */
public class PlaybackRetryPolicy extends AbstractRetryPolicy {
    private PlaybackRetryHandler handler;
    private static long retryDelayMillis = 2000;

    public PlaybackRetryPolicy(VideoViewPresenterImpl presenter) {
        handler = new PlaybackRetryHandler(presenter);
        presenter.setRetryPolicy(this);
    }

    @Override
    public void scheduleRetry() {
        if(handler != null){
            // Clearing first keeps at most one retry pending, so repeated retries restart the 2000
            // ms delay instead of stacking.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(PlaybackRetryHandler.MSG_RETRY, retryDelayMillis);
        }
    }

    @Override
    public void cancel() {
        retryCount = 0; //将当前重试次数置为0，重新开始计算
        // Drops any retry still waiting for its delay.
        handler.removeCallbacksAndMessages(null);
    }


    static class PlaybackRetryHandler extends Handler {
        public final static int MSG_RETRY = 400;
        protected WeakReference<VideoViewPresenterImpl> presenterRef;

        public PlaybackRetryHandler(VideoViewPresenterImpl presenter) {
            super(Looper.getMainLooper());
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RETRY) {
                //重新加载视频播放地址
                VideoViewPresenterImpl presenter = presenterRef != null ? presenterRef.get() : null;
                // Does nothing if the presenter has been garbage-collected or is not a playback
                // presenter.
                if(presenter != null && presenter instanceof PlaybackVideoViewPresenterImpl){
                    ((PlaybackVideoViewPresenterImpl) presenter).loadNextUrl();
                }
            }
        }
    }
}
