/*
 * Filters video status events before the application's listener sees them. Status 4 with a retry
 * still allowed triggers a retry and is swallowed, and status 3 ends the live through
 * liveDispatcher. Every event not swallowed, 3 included, then goes to statusListener when one is
 * set.
 */
package com.zalrerex.sdk.live;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;

class VideoStatusListener implements OnVideoStatusChangeListener {
    final LiveRoomPresenter presenter;

    VideoStatusListener(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVideoStatusChange(int status, String msg) {
        if (status == 4 && presenter.retryPolicy != null && presenter.retryPolicy.shouldRetry()) {
            ZalreRexLogger.i("直播视频加载失败,正在切换地址重新连接");
            presenter.retryPolicy.retry();
            return;
        }
        if (status == 3) {
            ZalreRexLogger.i("视频播放结束");
            if (presenter.liveDispatcher != null) presenter.liveDispatcher.liveStop();
        }

        if (presenter.statusListener != null) presenter.statusListener.onVideoStatusChange(status, msg);
    }
}
