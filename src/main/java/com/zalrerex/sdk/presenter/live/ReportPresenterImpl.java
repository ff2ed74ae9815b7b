/*
 * Sends report messages for one report id through a ReportModel and passes each outcome to the
 * caller's optional callback. Call sendReport only before destroy, since destroy releases and
 * drops the model.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.model.ReportModel;

/**
 * 举报presenter
 */
public class ReportPresenterImpl implements IReportPresenter {
    //举报模块model
    private ReportModel reportModel;
    /**
     * Set once in the constructor and sent with every report.
     */
    private String reportId;

    public ReportPresenterImpl(String reportId) {
        this.reportId = reportId;
        reportModel = new ReportModel();
    }

    @Override
    public void destroy() {
        // The null check lets destroy run more than once.
        if (reportModel != null) {
            reportModel.release();
            reportModel = null;
        }
    }

    /**
     * 举报
     *
     * @param msg      举报内容
     * @param callback 结果回调
     */
    @Override
    public void sendReport(String msg, final Callback callback) {
        // The wrapper skips a null caller callback and forwards null on success.
        reportModel.sendReport(reportId, msg, new Callback<Void>() {
            @Override
            public void failed(String msg) {
                if (callback != null) callback.failed(msg);
            }

            @Override
            public void success(Void aVoid) {
                if (callback != null) callback.success(null);
            }
        });
    }
}
