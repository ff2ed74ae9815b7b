/*
 * Serves a locally stored file for a request, with HTTP byte-range and ETag handling. prepare
 * copies the request headers and the resolved file into instance fields, and buildResponse then
 * reads them, so prepare must run before it; both are reached through the superclass execute. A
 * missing file gives a null result. The built Response2 carries status, mime type, a data stream
 * and headers, including headers saved earlier for the file.
 */
package com.zalrerex.sdk.offline.command;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.offline.FileStore;
import com.zalrerex.sdk.offline.mode.Request2;
import com.zalrerex.sdk.offline.mode.Response2;
import com.zalrerex.utils.SharedPreferencesUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 尝试通过NanoHTTP返回结果
 */
public class FileResponseCommand extends AbstractCommand {

    Context context;

    /**
     * Set by prepare from the request; when null, the Range and If-None-Match checks are skipped
     * and the full file is served.
     */
    private Map<String,String> requestHeaders = null;
    private File file = null;

    public FileResponseCommand(Context context) {
        this.context = context;
    }

    /** 创建一个用于返回的响应 */
    private NanoHTTPD.Response newChunkedResponse(NanoHTTPD.Response.Status status, String mimeType, InputStream inputStream) {
        NanoHTTPD.Response response = NanoHTTPD.newChunkedResponse(status, mimeType, inputStream);

        response.addHeader("Accept-Ranges"                , "bytes");
        response.addHeader("Access-Control-Allow-Origin"       , "*");
        response.addHeader("Access-Control-Allow-Credentials", "true");
        response.addHeader("Access-Control-Allow-Methods"      , "*" );

        return response;
    }

    /** 创建一个用于返回的响应 */
    private NanoHTTPD.Response newFixedResponse(NanoHTTPD.Response.Status status, String mimeType, String txt) {
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(status, mimeType, txt);

        response.addHeader("Accept-Ranges"                , "bytes");
        response.addHeader("Access-Control-Allow-Origin"       , "*");
        response.addHeader("Access-Control-Allow-Credentials", "true");
        response.addHeader("Access-Control-Allow-Methods"      , "*" );

        return response;
    }

    /** 创建一个作为文本返回的响应 */
    private NanoHTTPD.Response textResponse(String txt) {
        return newFixedResponse(NanoHTTPD.Response.Status.OK, "text/plain", txt);
    }

    /** 创建一个用于返回的文件型响应 */
    private Response2 buildFileResponse() {
        if(file == null) return null;

        Response2 response = new Response2();
        Map<String, String> headers = new HashMap<>();

        response.setMimeType(FileStore.mimeTypeOf(file.getName()));

        // Any failure in this block is printed and the response is still returned with whatever
        // was set before it.
        try {
            // ETag value: the hex hash of path, modification time and length, so it changes when
            // any of them changes.
            String tag = Integer.toHexString(( file.getAbsolutePath() + file.lastModified() + file.length() ).hashCode());

            // An end of -1 means open-ended; it becomes the last byte index further down.
            long start = 0, end = -1;

            String range = requestHeaders==null ? null : requestHeaders.get("range");

            if(range!=null && range.startsWith("bytes=")) {
                range = range.substring("bytes=".length());

                int minus = range.indexOf('-');

                // minus > 0 requires a start number, so bytes=-500 leaves start 0 and end -1 and
                // serves the whole file as partial content. For bytes=500-, parsing the empty end
                // throws after start is set, so start stays 500 and end stays -1.
                if(minus > 0) {
                    try {
                        start = Long.parseLong(range.substring(0, minus));
                        end   = Long.parseLong(range.substring(  minus+1));
                    }
                    catch(Exception e){ e.printStackTrace(); }
                }
            }

            long fileLen = file.length();

            // Any Range header takes this partial path, even one not in the bytes= form, since
            // start is then 0.
            if(range!=null && start>=0) {
                // A start at or past the file length, e.g. 1000 for a 1000-byte file, gives 416
                // with an empty body.
                if(start >= fileLen) {
                    headers.put("Accept-Ranges",  "bytes");
                    headers.put("Content-Range",  "bytes 0-0/" + fileLen);

                    response.setStatus(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE);
                    response.setMimeType("text/plain");
                    response.setData(new ByteArrayInputStream("".getBytes("UTF-8")));
                }
                else
                {
                    // Example: bytes=100- on a 1000-byte file gives end 999, length 900 and
                    // Content-Range bytes 100-999/1000.
                    if(end < 0) end = fileLen - 1;

                    long newLen    = end - start + 1;
                    if(newLen < 0) newLen = 0;

                    // The stream is skipped to start so reading begins at the range, and its
                    // available() reports newLen.
                    FileInputStream fis = new RangeFileInputStream(file, newLen);
                    fis.skip(start);

                    headers.put("Accept-Ranges" , "bytes"                        );
                    headers.put("Content-Length", "" + newLen                    );
                    headers.put("Content-Range" , "bytes " + start + "-" + end + "/" + fileLen);

                    response.setStatus(NanoHTTPD.Response.Status.PARTIAL_CONTENT);
                    response.setData(fis);
                }
            }
            else
            {
                // Header keys are looked up in lower case; a matching If-None-Match gives 304 with
                // an empty body.
                if(requestHeaders != null && tag.equals( requestHeaders.get("if-none-match") )) {
                    headers.put("Accept-Ranges", "bytes");
                    response.setStatus(NanoHTTPD.Response.Status.NOT_MODIFIED);
                    response.setData(new ByteArrayInputStream(("").getBytes("UTF-8")));
                }
                else
                {
                    response.setStatus(NanoHTTPD.Response.Status.OK);
                    response.setData(new FileInputStream( file ));
                    headers.put("Accept-Ranges" , "bytes"       );
                    headers.put("Content-Length", ""+fileLen    );
                    headers.put("ETag"          , tag           );
                }
            }
        }
        catch(Exception e) { e.printStackTrace(); }

        // Saved headers come from the file store first, then from preferences keyed by the file's
        // absolute path; a preferences hit is copied back to the store so later calls find it
        // there.
        String headerInfo = FileStore.loadHeaders(file);
        if (TextUtils.isEmpty(headerInfo)) {
            headerInfo = SharedPreferencesUtil.getString(context, "ResponseHeader", file.getAbsolutePath());
            if (!TextUtils.isEmpty(headerInfo)) {
                FileStore.saveHeaders(file, headerInfo);
            }
        }
        if (!TextUtils.isEmpty(headerInfo)) {
            // Stored headers are comma-separated name:value pairs; entries without a colon are
            // ignored.
            String[] heads = headerInfo.split(",");
            for (int i = 0;i<heads.length;i++) {
                if (!TextUtils.isEmpty(heads[i])) {
                    String[] info = heads[i].split(":");
                    if (info.length != 1) {
                        // Stored Accept-Ranges and Content-Length are skipped so the values
                        // computed here stand; other entries replace computed ones of the same
                        // name, such as ETag.
                        if (info[0].equals("Accept-Ranges") || info[0].equals("Content-Length")) {
                            continue;
                        }
                        headers.put(info[0],info[1]);
                    }
                }
            }
        }

        response.setHeaders(headers);
        return response;
    }

    @Override
    public Response2 execute(Request2 request) {
        return super.execute(request);
    }

    @Override
    void prepare() {
        if (request == null)
            return;

        this.requestHeaders = request.headers();
        String url = request.url();
        // Kept for buildResponse; null when no local file matches the url.
        this.file = FileStore.resolveFile(context,url);
    }

    @Override
    Response2 buildResponse() {
        // A resolved path that no longer exists on disk also yields null.
        if (file != null && file.exists()) {
            return buildFileResponse();
        }

        return null;
    }
}
