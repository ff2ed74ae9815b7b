/*
 * Turns socket sign-in start and end events into SignEntity and end callbacks for one listener.
 * The handlers are kept in fields so destroy can unregister the same instances and then drop the
 * listener.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.HtDispatchSignListener;
import com.zalrerex.sdk.module.SignEntity;
import com.zalrerex.sdk.socket.SocketManager;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * 签到: 老师发起和结束, 学员以 emit("sign:in", {sign_id}) 签到
 */
public class SignPresenterImpl implements IPresenter {
    private final SocketManager socketManager;
    private HtDispatchSignListener listener;

    private final Emitter.Listener startReceiver = args -> {
        // The sign details sit under data, and a start event without a data object is dropped.
        // Missing fields become empty text or a duration of 0.
        JSONObject sign = SocketManager.argsOf(args).optJSONObject("data");
        if (listener != null && sign != null) {
            listener.signStart(new SignEntity(sign.optString("sign_id"), sign.optString("nickname"), sign.optInt("duration")));
        }
    };
    private final Emitter.Listener endReceiver = args -> {
        if (listener != null) listener.signEnd();
    };

    public SignPresenterImpl() {
        socketManager = SocketManager.getInstance();
        socketManager.on("sign:new", startReceiver);
        socketManager.on("sign:end", endReceiver);
    }

    public void setHtDispatchSignListener(HtDispatchSignListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        socketManager.off("sign:new", startReceiver);
        socketManager.off("sign:end", endReceiver);
        listener = null;
    }
}
