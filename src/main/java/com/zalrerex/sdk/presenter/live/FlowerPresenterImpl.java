/*
 * Tracks how many flowers the user may still send and passes flower events from the socket to one
 * listener. The constructor subscribes to flower:send on the shared SocketManager, and destroy
 * must run to unsubscribe and drop the listener. sendFlower emits the same event; on an ack with
 * code 0 it refreshes the count and reports the send.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.HtDispatchFlowerExtListener;
import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.socket.SocketManager;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * 送花
 */
public class FlowerPresenterImpl implements IPresenter {
    private final SocketManager socketManager;
    private HtDispatchFlowerListener listener;
    private int amount;

    private final Emitter.Listener flowerReceiver = args -> {
        JSONObject flower = SocketManager.argsOf(args);
        if (listener != null) listener.onSendFlowerSuccess(flower.optString("nickname"), flower.optInt("total"));
    };

    public FlowerPresenterImpl() {
        socketManager = SocketManager.getInstance();
        socketManager.on("flower:send", flowerReceiver);
    }

    /**
     * @param flower {amount 还可送出的数量}
     */
    public void initFlower(JSONObject flower) {
        // A null flower resets the count to 0; the count is kept so a listener set later still
        // gets it.
        amount = flower == null ? 0 : flower.optInt("amount");
        if (listener != null) listener.setFlowerNum(amount);
    }

    public void sendFlower() {
        socketManager.emit("flower:send", new JSONObject(), args -> {
            JSONObject result = SocketManager.ackOf(args);
            // A missing code counts as -1, a failure; failures reach the listener only if it also
            // implements HtDispatchFlowerExtListener.
            if (result.optInt("code", -1) == 0) {
                JSONObject flower = result.optJSONObject("data");
                initFlower(flower);
                if (listener != null && flower != null) listener.onSendFlowerSuccess(flower.optString("nickname"), flower.optInt("total"));
            } else if (listener instanceof HtDispatchFlowerExtListener) {
                ((HtDispatchFlowerExtListener) listener).onSendFlowerFail(result.optInt("code", -1), result.optString("msg"));
            }
        });
    }

    public void setHtDispatchFlowerListener(HtDispatchFlowerListener listener) {
        this.listener = listener;
        if (listener != null) listener.setFlowerNum(amount);
    }

    @Override
    public void destroy() {
        socketManager.off("flower:send", flowerReceiver);
        listener = null;
    }
}
