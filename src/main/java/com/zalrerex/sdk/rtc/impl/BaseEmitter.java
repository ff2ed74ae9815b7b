/*
 * Base for room socket listeners: the constructor takes the SocketManager singleton and calls
 * subscribe, which therefore runs before subclass fields are set; destroy unsubscribes, then drops
 * the manager.
 */
package com.zalrerex.sdk.rtc.impl;

import com.zalrerex.sdk.socket.SocketManager;

import io.socket.emitter.Emitter;

/**
 * 房间 socket 事件的监听: 创建时订阅, 销毁时退订
 */
public abstract class BaseEmitter implements Emitter.Listener {
    protected SocketManager emitter;

    public BaseEmitter() {
        emitter = SocketManager.getInstance();
        subscribe();
    }

    protected abstract void subscribe();

    protected abstract void unsubscribe();

    public void destroy() {
        unsubscribe();
        emitter = null;
    }
}
