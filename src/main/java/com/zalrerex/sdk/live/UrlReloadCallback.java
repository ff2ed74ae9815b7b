/*
 * Handles the URL returned by a media URL lookup during a network switch. A non-empty URL is
 * reloaded into the video presenter and the adapter's callback is told of success; otherwise the
 * callback gets an error.
 */
package com.zalrerex.sdk.live;

import android.text.TextUtils;

import com.zalrerex.sdk.http.MediaUrlConfig;

class UrlReloadCallback implements MediaUrlConfig.GetUrlCallback {
    final NetworkSwitchAdapter networkSwitch;

    UrlReloadCallback(NetworkSwitchAdapter networkSwitch) {
        this.networkSwitch = networkSwitch;
    }

    @Override
    public void onGetUrl(String url) {
        // TextUtils.isEmpty treats null and "" alike, so both take the error branch.
        if (!TextUtils.isEmpty(url)) {
            // Reloads before reporting success, so the listener is notified only after the new URL
            // is applied.
            networkSwitch.presenter.videoPresenter.reloadNgbIpUrl(url);
            if (networkSwitch.callback != null) networkSwitch.callback.onSwitchSuccess();
        } else {
            if (networkSwitch.callback != null) networkSwitch.callback.onSwitchError("url is null");
        }
    }
}
