/*
 * Each broadcast:send socket event becomes a one-item list holding its content. Each string is
 * delivered to the listener registered in ListenerManager under id 4097, and the context is not
 * used.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.event.HtBroadcastListener;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.socket.SocketManager;

import java.util.Collections;
import java.util.List;

/**
 * 广播消息, 交给 ListenerManager 中的 HtBroadcastListener(4097)
 */
public class BroadcastPresenterImpl {

    public BroadcastPresenterImpl(Context context) {
        SocketManager.getInstance().on("broadcast:send",
                args -> sendBroadcasts(Collections.singletonList(SocketManager.argsOf(args).optString("content"))));
    }

    public void sendBroadcasts(List<String> broadcasts) {
        // The listener is looked up on each call, so a listener registered later still receives
        // later broadcasts; with none registered, the list is dropped.
        HtBroadcastListener listener = (HtBroadcastListener) ListenerManager.getInstance().getListener(4097);
        if (listener == null || broadcasts == null) {
            return;
        }
        for (String broadcast : broadcasts) {
            listener.receiveBroadcast(broadcast);
        }
    }

    /**
     * 监听随 SocketManager 释放, 使用者的监听在 ListenerManager 中
     */
    public void destroy() {
    }
}
