/*
 * Callback receiving an rtc error as a numeric code and a message.
 */
package com.zalrerex.sdk.rtc.interfaces;

/**
 * rtc 错误回调
 */
public interface OnRtcErrorListener {
    void onError(int code, String msg);
}
