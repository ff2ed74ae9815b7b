/*
 * Immutable pair of a request's address and header map, built by the local file server and passed
 * to its commands; the map is stored as given.
 */
package com.zalrerex.sdk.offline.mode;

import java.util.Map;

/**
 * 本地文件服务收到的请求: 对应的原地址和请求头(名称小写)
 */
public class Request2 {
    private final String url;
    private final Map<String, String> headers;

    public Request2(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String url() {
        return url;
    }

    public Map<String, String> headers() {
        return headers;
    }
}
