package com.zalrerex.sdk.event;

/**
 * 点播数据取回的结果, 由 PlaybackManager 交给点播
 */
public interface PlaybackOperatorsDispatcher {
    void onInitSuccess();

    void onInitFail(int code, String msg);
}
