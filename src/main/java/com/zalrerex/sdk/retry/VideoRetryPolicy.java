/*
 * Retry policy for live video. Each retry posts a delayed message to a main-looper handler, which
 * requests a fresh URL from MediaUrlConfig. The result goes to UrlLoadCallback, which either
 * reloads the presenter or tells the connect listener the load failed. The handler holds the
 * presenter and the listener only weakly. cancel leaves retryCount unchanged, so the maxRetries
 * limit carries across cancels.
 */
package com.zalrerex.sdk.retry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

import java.lang.ref.WeakReference;

/**
 * 视频直播的重试策略
 */
public class VideoRetryPolicy extends AbstractRetryPolicy {
    private VideoRetryHandler handler;
    private static long retryDelayMillis = 2000;

    public VideoRetryPolicy(VideoViewPresenterImpl presenter) {
        handler = new VideoRetryHandler(presenter);
        presenter.setRetryPolicy(this);
    }

    public void setConnectListener(VideoConnectListener connectListener){
        handler.setConnectListener(connectListener);
    }

    @Override
    public void scheduleRetry() {
        if(handler != null) {
            // Only one retry can be pending; a new one replaces the old and restarts the 2000 ms
            // delay.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(VideoRetryHandler.MSG_RETRY, retryDelayMillis);
        }
    }

    /**
     * 取消重试
     */
    @Override
    public void cancel(){
        handler.removeCallbacksAndMessages(null);
    }

    static class VideoRetryHandler extends Handler {
        public final static int MSG_RETRY = 400;
        protected WeakReference<VideoViewPresenterImpl> presenterRef;
        WeakReference<VideoConnectListener> listenerRef;

        public VideoRetryHandler(VideoViewPresenterImpl presenter) {
            super(Looper.getMainLooper());
            this.presenterRef = new WeakReference<>(presenter);
        }

        public VideoRetryHandler(VideoViewPresenterImpl presenter, VideoConnectListener videoConnectListener){
            super(Looper.getMainLooper());
            this.presenterRef = new WeakReference<>(presenter);
            if(videoConnectListener != null){
                listenerRef = new WeakReference<>(videoConnectListener);
            }
        }

        public void setConnectListener(VideoConnectListener connectListener){
            // Clears the previous reference before replacing it; passing null leaves only the
            // cleared reference, so UrlLoadCallback then finds no listener.
            if(listenerRef != null){
                listenerRef.clear();
            }
            if(connectListener != null){
                listenerRef = new WeakReference<>(connectListener);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RETRY) {
                //重新加载视频播放地址
                MediaUrlConfig.getInstance().getUrl(new UrlLoadCallback(this));
            }
        }
    }
}
