/*
 * Handles the reply to an apply request: on success it sets the shared apply status to 1 and then
 * passes the message on to the caller; a failure only passes the message on.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.event.Callback;

class ApplyCallback implements Callback<String> {
    final RtcMediaOperator mediaOperator;
    final Callback callback;

    ApplyCallback(RtcMediaOperator mediaOperator, Callback callback) {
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
        // The status is written even when no caller callback was given.
        mediaOperator.setUserApplyStatus(1);
        if (callback != null) {
            callback.success(msg);
        }
    }
}
