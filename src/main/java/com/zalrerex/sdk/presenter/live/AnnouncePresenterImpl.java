/*
 * Subscribes to the notice and rolling announcement socket events in its constructor and passes
 * the content string of each event to the matching listener, if one is set. The dispatch methods
 * can also be called directly, and destroy only clears the listeners.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.socket.SocketManager;

/**
 * 公告和滚动公告
 */
public class AnnouncePresenterImpl {
    private HtDispatchNoticeListener noticeListener;
    private HtDispatchRollAnnounceListener rollListener;

    public AnnouncePresenterImpl() {
        SocketManager socketManager = SocketManager.getInstance();
        // A missing content field reaches the listener as an empty string.
        socketManager.on("announce:notice", args -> dispatchNotice(SocketManager.argsOf(args).optString("content")));
        socketManager.on("announce:roll", args -> dispatchRollAnnounce(SocketManager.argsOf(args).optString("content")));
    }

    public void dispatchNotice(String notice) {
        if (noticeListener != null) noticeListener.dispatchNotice(notice);
    }

    public void dispatchRollAnnounce(String roll) {
        if (rollListener != null) rollListener.receiveRollAnnounce(roll);
    }

    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
        noticeListener = listener;
    }

    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) {
        rollListener = listener;
    }

    /**
     * 不再通知; socket 的监听随 SocketManager 释放
     */
    public void destroy() {
        // Events that still arrive are dropped by the null checks in the dispatch methods.
        noticeListener = null;
        rollListener = null;
    }
}
