/*
 * Fetches one page of documents matching a keyword through BroadcastApi and turns the response
 * into a success or failure call on the given callback. An HttpObserver built per request is
 * stored in the inherited observer field and handed to the API call. That observer reports
 * transport errors, server error codes and exceptions in the handler all as failed messages.
 */
package com.zalrerex.sdk.documentdownload.model;

import com.zalrerex.sdk.documentdownload.bean.DocumentItem;
import com.zalrerex.sdk.documentdownload.gson.DocumentListGson;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpObserver;
import com.zalrerex.sdk.model.BaseModel;

import java.util.List;

public class DocumentModel extends BaseModel {

    public void getDocumentList(String keyword, int page, final Callback<List<DocumentItem>> callback){
        // Each call replaces the observer held in the inherited field, so only the most recent
        // request's observer is kept there.
        observer = new HttpObserver<DocumentListGson>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(callback != null){
                    callback.failed(e.getMessage());
                }
            }

            @Override
            public void onNext(DocumentListGson documentListGson) {
                super.onNext(documentListGson);
                // With no callback the response still reaches the base onNext but is otherwise
                // dropped.
                if(callback == null){
                    return;
                }

                try{
                    // A nonzero code means the server rejected the request: msg goes to failed and
                    // data is ignored.
                    if(documentListGson.code != 0){
                        callback.failed(documentListGson.msg);
                    }else{
                        callback.success(documentListGson.data);
                    }
                }catch (Exception e){
                    // An exception thrown by the callback's own success handler is also caught
                    // here and reported through failed.
                    callback.failed(e.getMessage());
                }
            }
        };

        BroadcastApi.getDocumentList(keyword, page, observer);
    }
}
