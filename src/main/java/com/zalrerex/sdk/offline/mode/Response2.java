/*
 * Mutable result that a local file command fills in and the server turns into a NanoHTTPD
 * response. The status starts as 200 OK and the headers as an empty map, while the type and the
 * data start as null.
 */
package com.zalrerex.sdk.offline.mode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * 本地文件服务的响应: 状态(默认 200)、类型、内容和响应头
 */
public class Response2 {
    private NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
    private String mimeType;
    private InputStream data;
    /**
     * Copied header by header onto the outgoing response; a Content-Length entry here also sets
     * the body length the server declares.
     */
    private Map<String, String> headers = new HashMap<>();

    public NanoHTTPD.Response.Status getStatus() {
        return status;
    }

    public void setStatus(NanoHTTPD.Response.Status status) {
        this.status = status;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public InputStream getData() {
        return data;
    }

    public void setData(InputStream data) {
        this.data = data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
