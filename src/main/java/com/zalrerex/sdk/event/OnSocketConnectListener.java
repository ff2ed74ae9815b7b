/*
 * Two no-argument callbacks, one for the socket connecting and one for it disconnecting.
 */
package com.zalrerex.sdk.event;

/**
 * socket 连接状态
 */
public interface OnSocketConnectListener {
    void onConnect();

    void onDisconnect();
}
