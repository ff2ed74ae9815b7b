/*
 * Runnable that, when executed, posts one encoded message through BroadcastApi and hands itself to
 * a ResponseCallback, which thereby receives the sender and the optional callback.
 */
package com.zalrerex.sdk.message;

import com.zalrerex.sdk.http.BroadcastApi;

class RequestTask implements Runnable {
    final WhiteboardSender sender;
    final String message;
    final WhiteboardSender.SendCallback callback;

    RequestTask(WhiteboardSender sender, String message, WhiteboardSender.SendCallback callback) {
        this.sender = sender;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        BroadcastApi.postMessage(this.message, new ResponseCallback(this));
    }
}
