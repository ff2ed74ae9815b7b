/*
 * Callback that receives the notice text as a plain string.
 */
package com.zalrerex.sdk.event;

/**
 * 公告监听
 */
public interface HtDispatchNoticeListener {
    void dispatchNotice(String notice);
}
