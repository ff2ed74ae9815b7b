/*
 * Forwards the socket's lottery start and stop events to one listener: start carries no data, and
 * stop passes the event payload. Handlers are bound once in the constructor and read the listener
 * field at event time, so nulling it in destroy silences both.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.socket.SocketManager;

/**
 * 抽奖
 */
public class LotteryPresenterImpl {
    private HtLotteryListener listener;

    public LotteryPresenterImpl(Context context) {
        SocketManager socketManager = SocketManager.getInstance();
        socketManager.on("lottery:start", args -> {
            if (listener != null) listener.lotteryStart();
        });
        socketManager.on("lottery:stop", args -> {
            if (listener != null) listener.lotteryStop(SocketManager.argsOf(args));
        });
    }

    public void setHtLotteryListener(HtLotteryListener listener) {
        this.listener = listener;
    }

    /**
     * 不再通知; socket 的监听随 SocketManager 释放
     */
    public void destroy() {
        listener = null;
    }
}
