/*
 * Callback that receives the scrolling announcement content as a string.
 */
package com.zalrerex.sdk.event;

/**
 * 滚动公告监听
 */
public interface HtDispatchRollAnnounceListener {
    void receiveRollAnnounce(String content);
}
