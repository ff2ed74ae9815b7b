/*
 * Owns a DocumentModel created at construction and forwards document list requests to it, relaying
 * each result to the caller's callback. After destroy releases and clears the model, later
 * requests fail at once with a fixed message and never reach the model.
 */
package com.zalrerex.sdk.documentdownload.presenter;

import com.zalrerex.sdk.documentdownload.bean.DocumentItem;
import com.zalrerex.sdk.documentdownload.model.DocumentModel;
import com.zalrerex.sdk.event.Callback;

import java.util.List;

public class DocumentPresenterImpl {
    private DocumentModel documentModel;

    public DocumentPresenterImpl() {
        documentModel = new DocumentModel();
    }

    public void destroy(){
        // Calling destroy twice is harmless because the null check skips the second release.
        if(documentModel != null){
            documentModel.release();
            documentModel = null;
        }
    }

    public void getDocumentList(String keyword, int page, final Callback<List<DocumentItem>> callback) {
        if(documentModel == null){
            // Only reached after destroy; here the caller's callback is invoked directly, without
            // the null check used below.
            callback.failed("数据加载失败");
            return;
        }
        // The wrapper checks the caller's callback for null on both paths, so a null callback just
        // discards the result.
        documentModel.getDocumentList(keyword, page, new Callback<List<DocumentItem>>() {
            @Override
            public void failed(String msg) {
                if(callback != null){
                    callback.failed(msg);
                }
            }

            @Override
            public void success(List<DocumentItem> data){
                if(callback != null){
                    callback.success(data);
                }
            }
        });
    }
}
