/*
 * Passes video status changes to the presenter's listener. A load failure (status 4) is instead
 * retried on another address when the line switcher allows it.
 */
package com.zalrerex.sdk.live;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;

class VideoStatusRelay implements OnVideoStatusChangeListener {
    final PlaybackPresenterImpl presenter;

    VideoStatusRelay(PlaybackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVideoStatusChange(int status, String msg) {
        // 状态4:加载失败,可重试时切换地址
        if (status == 4 && presenter.lineSwitcher != null && presenter.lineSwitcher.shouldRetry()) {
            ZalreRexLogger.i("点播视频加载失败,正在切换地址重新连接");
            presenter.lineSwitcher.retry();
        } else if (presenter.statusListener != null){
            presenter.statusListener.onVideoStatusChange(status, msg);
        }
    }
}
