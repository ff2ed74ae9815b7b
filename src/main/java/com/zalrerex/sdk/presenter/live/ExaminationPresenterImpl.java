/*
 * Relays the socket's exam push and exam end events to a single listener. Each payload is
 * converted back to a JSON string and mapped with a fresh Gson into ExaminationPushInfo or
 * ExaminationEndInfo. Both handlers are bound once in the constructor and read the listener field
 * when an event arrives, so a listener set later takes effect on the next event, and events
 * arriving while it is null are dropped.
 */
package com.zalrerex.sdk.presenter.live;

import com.google.gson.Gson;
import com.zalrerex.sdk.event.ExaminationListener;
import com.zalrerex.sdk.module.ExaminationEndInfo;
import com.zalrerex.sdk.module.ExaminationPushInfo;
import com.zalrerex.sdk.presenter.IExaminationOperator;
import com.zalrerex.sdk.socket.SocketManager;

/**
 * 考试的推送和结束
 */
public class ExaminationPresenterImpl implements IExaminationOperator {
    private ExaminationListener listener;

    public ExaminationPresenterImpl() {
        SocketManager socketManager = SocketManager.getInstance();
        socketManager.on("exam:push", args -> {
            if (listener != null) {
                listener.onExaminationPush(new Gson().fromJson(SocketManager.argsOf(args).toString(), ExaminationPushInfo.class));
            }
        });
        socketManager.on("exam:end", args -> {
            if (listener != null) {
                listener.onExaminationEnd(new Gson().fromJson(SocketManager.argsOf(args).toString(), ExaminationEndInfo.class));
            }
        });
    }

    public void setExaminationListener(ExaminationListener listener) {
        this.listener = listener;
    }
}
