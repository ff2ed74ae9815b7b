/*
 * Handles the reply to a down request: on success it sets the apply status to 0, lets the listener
 * take the user down through onDown, and gives the caller the resulting user entity; a failure
 * only passes the message on.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;

class DownCallback implements Callback<String> {
    final RtcMediaOperator mediaOperator;
    final Callback callback;

    DownCallback(RtcMediaOperator mediaOperator, Callback callback) {
        this.mediaOperator = mediaOperator;
        this.callback = callback;
    }

    @Override
    public void failed(String msg) {
        if (callback != null) {
            callback.failed(msg);
        }
    }

    @Override
    public void success(String msg) {
        // The status is cleared first, so it drops to 0 even when no listener is attached and the
        // method returns early.
        mediaOperator.setUserApplyStatus(0);
        if (mediaOperator.listener == null)
            return;

        RtcUserEntity userEntity = mediaOperator.listener.onDown();
        if (callback != null) {
            callback.success(userEntity);
        }
    }
}
