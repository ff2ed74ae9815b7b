/*
 * Fetches one page of invitation items and reports the outcome through a Callback. getInviteList
 * builds an HttpObserver, keeps it in the inherited observer field so release can dispose it, and
 * hands it to BroadcastApi. The reply's code decides between success and failure.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpObserver;
import com.zalrerex.sdk.model.gson.GetInviteListGson;
import com.zalrerex.sdk.module.InvitationItem;

import java.util.List;

public class InviteModel extends BaseModel {

    /**
     * A second call replaces the stored observer, so only the latest request can be released.
     */
    public void getInviteList(String xyIncId, Integer page, Integer pageSize, final Callback<List<InvitationItem>> callback) {
        observer = new HttpObserver<GetInviteListGson>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.failed(e.getMessage());
                }
            }

            @Override
            public void onNext(GetInviteListGson getInviteListGson) {
                super.onNext(getInviteListGson);
                if (callback == null) return;
                try {
                    if (getInviteListGson.code == 0) {
                        callback.success(getInviteListGson.data);
                    } else {
                        callback.failed(getInviteListGson.msg);
                    }
                } catch (Exception e) {
                    callback.failed(e.getMessage());
                }
            }
        };
        BroadcastApi.getInviteList(xyIncId, page, pageSize, observer);
    }
}
