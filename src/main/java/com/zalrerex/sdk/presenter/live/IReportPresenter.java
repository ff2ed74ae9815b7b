/*
 * Report contract: sends a report message and delivers the outcome through an untyped callback.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;

/**
 * 举报
 */
public interface IReportPresenter extends IPresenter {
    void sendReport(String msg, Callback callback);
}
