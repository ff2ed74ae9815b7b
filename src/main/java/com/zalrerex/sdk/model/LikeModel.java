/*
 * Sends a like count for a tag and reports the times value from the reply. The observer is kept in
 * the inherited field so release can dispose it.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpObserver;
import com.zalrerex.sdk.model.gson.LikeResultGson;

public class LikeModel extends BaseModel {
    public void sendLikePut(String tag, int count, final Callback<Integer> callback) {
        observer = new HttpObserver<LikeResultGson>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.failed(e.getMessage());
                }
            }

            @Override
            public void onNext(LikeResultGson likeResultGson) {
                super.onNext(likeResultGson);
                if (callback == null) return;

                // Code 0 passes data.times to success; any other code passes the reply's msg to
                // failed.
                if (likeResultGson.getCode() == 0) {
                    callback.success(likeResultGson.getData().getTimes());
                } else {
                    callback.failed(likeResultGson.getMsg());
                }
            }
        };

        // Here the observer subscribes to what sendLikePut returns, rather than being passed in.
        BroadcastApi.sendLikePut(tag, count).subscribe(observer);
    }
}
