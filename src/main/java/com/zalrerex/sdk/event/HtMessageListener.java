/*
 * Varargs callback for socket messages; the number and types of the arguments depend on the
 * caller.
 */
package com.zalrerex.sdk.event;

/**
 * socket 消息监听
 */
public interface HtMessageListener {
    void call(Object... args);
}
