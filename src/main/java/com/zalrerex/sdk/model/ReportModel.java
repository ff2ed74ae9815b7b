/*
 * Submits a report with a cause for a tag and tells the Callback whether the server accepted it.
 * The reply body is parsed as a NormalRespondGson, and the observer sits in the inherited field so
 * release can dispose it.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpObserver;
import com.zalrerex.sdk.model.gson.NormalRespondGson;

import okhttp3.ResponseBody;

public class ReportModel extends BaseModel {
    public void sendReport(String tag, String cause, final Callback<Void> callback) {
        observer = new HttpObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.failed(e.getMessage());
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);

                if (callback == null) return;

                try {
                    NormalRespondGson normalRespondGson = NormalRespondGson.objectFromData(responseBody.string());

                    if (normalRespondGson.getCode() == 0) {
                        // Success carries no data, so null is passed for the Void result.
                        callback.success(null);
                    } else {
                        callback.failed(normalRespondGson.getMsg());
                    }
                } catch (Exception e) {
                    callback.failed(e.getMessage());
                }
            }
        };

        BroadcastApi.sendReport(tag, cause, observer);
    }
}
