/*
 * Sends url and params through the service's post call, with everything else taken from
 * BaseRequest.
 */
package com.zalrerex.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * 表单提交的请求
 */
public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest(ApiService service) {
        return service.post(url, params);
    }
}
