/*
 * Sends its url and params through the service's get call.
 */
package com.zalrerex.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest(ApiService service) {
        return service.get(url, params);
    }
}
