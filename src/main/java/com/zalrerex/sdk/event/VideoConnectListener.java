/*
 * Single callback that reports a video connection error message.
 */
package com.zalrerex.sdk.event;

public interface VideoConnectListener {
    void connectVideoError(String msg);
}
