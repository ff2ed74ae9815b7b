/*
 * Handles the reply to a cancel request: on success it sets the shared apply status back to 0 and
 * then passes the message on to the optional caller callback; a failure only passes the message
 * on.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.event.Callback;

class CancelCallback implements Callback<String> {
    final RtcMediaOperator mediaOperator;
    final Callback callback;

    CancelCallback(RtcMediaOperator mediaOperator, Callback callback) {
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
        // This runs before the null check, so the status is reset even without a caller callback.
        mediaOperator.setUserApplyStatus(0);
        if (callback != null) {
            callback.success(msg);
        }
    }
}
