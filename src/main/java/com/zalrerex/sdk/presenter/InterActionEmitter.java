/*
 * Socket listener for the interaction:media event. subscribe and unsubscribe add it to and remove
 * it from the inherited emitter, and the argument object of each event goes to the dispatcher
 * until destroy clears it.
 */
package com.zalrerex.sdk.presenter;

import com.zalrerex.sdk.rtc.impl.BaseEmitter;
import com.zalrerex.sdk.socket.SocketManager;

/**
 * 监听房间的互动指令(interaction:media), 交给互动的分发
 */
public class InterActionEmitter extends BaseEmitter {
    private InterActionDispatcher dispatcher;

    public InterActionEmitter(InterActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    protected void subscribe() {
        if (emitter == null) return;

        emitter.on("interaction:media", this);
    }

    @Override
    protected void unsubscribe() {
        if (emitter == null) return;

        emitter.off("interaction:media", this);
    }

    @Override
    public void call(Object... args) {
        // After destroy the dispatcher is null, so events that arrive late are dropped.
        if (dispatcher != null) {
            dispatcher.dispatchInterAction(SocketManager.argsOf(args));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        dispatcher = null;
    }
}
