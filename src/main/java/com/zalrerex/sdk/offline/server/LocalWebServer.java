/*
 * Embedded HTTP server that maps each request path to an address and picks a chain of commands to
 * answer it. Addresses that contain the local marker go to one command. Other addresses first try
 * a local copy, then an older version, and otherwise start a fetch and redirect the client to the
 * address itself. Each command returns a Response2, which toResponse turns into a fixed-length
 * NanoHTTPD response.
 */
package com.zalrerex.sdk.offline.server;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.offline.Constants;
import com.zalrerex.sdk.offline.command.CacheFetchCommand;
import com.zalrerex.sdk.offline.command.FileResponseCommand;
import com.zalrerex.sdk.offline.command.SimpleFileCommand;
import com.zalrerex.sdk.offline.command.VersionFallbackCommand;
import com.zalrerex.sdk.offline.mode.Request2;
import com.zalrerex.sdk.offline.mode.Response2;

import java.io.IOException;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * 本地文件服务: 点播的文件经它取得. 请求路径是原地址时(http://127.0.0.1:端口/http://...),
 * 已下载的文件从本地返回(整个、按 Range 返回 206、ETag 相同时 304), 没有时退回旧版本的文件,
 * 仍没有则在后台下载并把请求重定向到原地址; 路径不是地址时(http://127.0.0.1:端口/文件名)返回已在本地的文件
 */
public class LocalWebServer extends NanoHTTPD {
    private final Context context;

    public LocalWebServer(String host, int port, Context context) {
        super(host, port);
        this.context = context;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // 没有参数时 NanoHTTPD 的参数串还是同一连接上一个请求的
        String query = session.getParameters().isEmpty() ? null : session.getQueryParameterString();
        String path = session.getUri().substring(1) + (TextUtils.isEmpty(query) ? "" : "?" + query);
        Request2 request = new Request2(path.startsWith("http") ? path : "http://" + Constants.LOCAL_MARKER + "/" + path, session.getHeaders());
        Response2 response;
        if (request.url().contains(Constants.LOCAL_MARKER)) {
            response = new SimpleFileCommand(context).execute(request);
        } else {
            // A null result means there is no usable local copy, and the next step is tried.
            response = new FileResponseCommand(context).execute(request);
            if (response == null) {
                response = new VersionFallbackCommand(context).execute(request);
            }
            if (response == null) {
                // Its return value is ignored; the client gets a 302 whose Location is the
                // address, with an empty body.
                new CacheFetchCommand(context).execute(request);
                Response redirect = newFixedLengthResponse(Response.Status.FOUND, MIME_PLAINTEXT, "");
                redirect.addHeader("Location", request.url());
                return redirect;
            }
        }
        // Only the marker branch can reach this point with null, because the other branch has
        // either returned or found a response.
        if (response == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        return toResponse(response);
    }

    private static Response toResponse(Response2 response2) {
        Map<String, String> headers = response2.getHeaders();
        long length;
        try {
            // A Content-Length header takes precedence; otherwise the length is the number of
            // bytes the stream reports as available without blocking.
            length = headers.containsKey("Content-Length") ? Long.parseLong(headers.get("Content-Length")) : response2.getData().available();
        } catch (IOException e) {
            // If the stream cannot report a count, the declared length falls to 0.
            length = 0;
        }
        Response response = newFixedLengthResponse(response2.getStatus(), response2.getMimeType(), response2.getData(), length);
        // Every header is copied, including any Content-Length, so the values the command set
        // reach the client unchanged.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            response.addHeader(header.getKey(), header.getValue());
        }
        return response;
    }
}
