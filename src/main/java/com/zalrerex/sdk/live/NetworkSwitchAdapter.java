/*
 * Handles the result of an operator switch requested by LiveRoomPresenter.setNetwork. Errors go to
 * the caller's callback. Success installs the new stream in the shared MediaUrlConfig and requests
 * fresh URLs, with UrlReloadCallback receiving the outcome.
 */
package com.zalrerex.sdk.live;

import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.model.CdnSwitchModel;
import com.zalrerex.sdk.model.bean.StreamBean;
import com.zalrerex.sdk.module.CDNItem;

import java.util.List;

class NetworkSwitchAdapter implements CdnSwitchModel.OnSetOperatorListener {
    final LiveRoomPresenter presenter;
    final OnSetNetworkCallback callback;

    NetworkSwitchAdapter(LiveRoomPresenter presenter, OnSetNetworkCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSetOperatorError(int streamId, String msg) {
        if (callback != null) callback.onSwitchError(msg);
    }

    @Override
    public void onSetOperatorSuccess(CDNItem stream, List<String> backupDomain) {
        if (presenter.retryPolicy != null) presenter.retryPolicy.cancel();
        StreamBean streamBean = stream.getStream();

        MediaUrlConfig urlConfig = MediaUrlConfig.getInstance();

        // Clearing first drops the previous stream and backup domains, so a null or empty backup
        // list leaves none from before.
        urlConfig.clear();
        urlConfig.setStream(streamBean);

        if (backupDomain != null && backupDomain.size() > 0) {
            urlConfig.setBackupDomains(backupDomain);
            urlConfig.setUrlType(5);
        }

        urlConfig.requestUrl(new UrlReloadCallback(this));
    }
}
