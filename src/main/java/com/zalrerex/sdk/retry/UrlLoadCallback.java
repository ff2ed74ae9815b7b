/*
 * Receives the result of MediaUrlConfig.getUrl for a live-video retry and acts on it through the
 * weak references held by the VideoRetryHandler.
 */
package com.zalrerex.sdk.retry;

import android.text.TextUtils;

import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

class UrlLoadCallback implements MediaUrlConfig.GetUrlCallback {
    final VideoRetryPolicy.VideoRetryHandler handler;

    UrlLoadCallback(VideoRetryPolicy.VideoRetryHandler videoRetryHandler) {
        this.handler = videoRetryHandler;
    }

    @Override
    public void onGetUrl(String ngbIpUrl) {
        // A null or empty URL counts as failure and is reported to the connect listener; any other
        // value makes the presenter reload with that address.
        if (TextUtils.isEmpty(ngbIpUrl)) {
            VideoConnectListener listener = null;
            if (this.handler.listenerRef != null) {
                listener = this.handler.listenerRef.get();
            }
            // Either target may have been collected or never set, and in that case the result is
            // dropped silently.
            if (listener != null) {
                listener.connectVideoError("视频加载失败");
            }
        } else {
            VideoViewPresenterImpl presenter = null;
            if (this.handler.presenterRef != null) {
                presenter = this.handler.presenterRef.get();
            }
            if (presenter != null) {
                presenter.reloadNgbIpUrl(ngbIpUrl);
            }
        }
    }
}
