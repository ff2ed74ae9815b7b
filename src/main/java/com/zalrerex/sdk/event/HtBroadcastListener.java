/*
 * Single-method callback that takes a broadcast message as a raw string.
 */
package com.zalrerex.sdk.event;

/**
 * 广播消息监听
 */
public interface HtBroadcastListener {
    void receiveBroadcast(String message);
}
