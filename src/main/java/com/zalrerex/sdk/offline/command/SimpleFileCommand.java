/*
 * Serves a request from a file already stored locally. The request URL is resolved to a file
 * through FileStore, and the file's stream becomes the response body with status OK. Headers are
 * read from FileStore or, failing that, from SharedPreferences under the file's absolute path. A
 * value found in SharedPreferences is then copied back into FileStore. Any exception is logged and
 * turns into a null response.
 */
package com.zalrerex.sdk.offline.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrerex.sdk.offline.Constants;
import com.zalrerex.sdk.offline.FileStore;
import com.zalrerex.sdk.offline.mode.Request2;
import com.zalrerex.sdk.offline.mode.Response2;
import com.zalrerex.utils.SharedPreferencesUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 当一个请求对应的内容已经是本地文件时，采用简单的文件流的方式返回
 */
public class SimpleFileCommand extends AbstractCommand {

    private final String name = "SimpleRequestCommands";

    private Context context;

    public SimpleFileCommand(Context context) {
        this.context = context;
    }

    @Override
    public Response2 execute(Request2 request) {
        return super.execute(request);
    }

    @Override
    Response2 buildResponse() {
        // Null means nothing can be served; the same result comes from a missing file or any
        // exception below.
        if (request == null)
            return null;

        try {

            Response2 response = new Response2();

            String path = request.url();
            File file = FileStore.resolveFile(context,path);
            // Directories and files that do not exist give null instead of a response.
            if(file == null || file.isDirectory() || !file.exists()) return null;
            FileInputStream inputStream = new FileInputStream(file);
            String fileName = file.getName();
            String mimeType = FileStore.mimeTypeOf(fileName);
            // A name containing any of these four words is served as JSON, whatever its extension
            // maps to.
            if(fileName.contains("playback")
                    || fileName.contains("questions")
                    || fileName.contains("heartbeat")
                    || fileName.contains("commands"))
                mimeType = Constants.MIME_JSON;

            response.setStatus(NanoHTTPD.Response.Status.OK);
            response.setMimeType(mimeType);
            response.setData(inputStream);

            String headerInfo = FileStore.loadHeaders(file);
            // FileStore headers take priority; the preference entry is read only when FileStore
            // has none, and is saved back so later requests find it there.
            if (TextUtils.isEmpty(headerInfo)) {
                headerInfo = SharedPreferencesUtil.getString(context, "ResponseHeader", file.getAbsolutePath());
                if (!TextUtils.isEmpty(headerInfo)) {
                    FileStore.saveHeaders(file, headerInfo);
                }
            }

            Map<String,String> headerMap = new HashMap<String,String>();
            if (!TextUtils.isEmpty(headerInfo)) {
                // Stored headers are comma-separated name:value pairs, e.g. "A:1,B:2" gives A to 1
                // and B to 2; only the text between the first and second colon becomes the value.
                String[] heads = headerInfo.split(",");
                for (int i = 0;i<heads.length;i++) {
                    if (!TextUtils.isEmpty(heads[i])) {
                        String[] info = heads[i].split(":");
                        // Entries without a colon are skipped, and Transfer-Encoding and X-Android
                        // headers are dropped.
                        if (info.length != 1) {
                            if (info[0].contains("Transfer-Encoding") || info[0].contains("X-Android")) {
                                continue;
                            }
                            headerMap.put(info[0],info[1]);
                        }
                    }
                }
            }
            response.setHeaders(headerMap);

            return response;
        } catch (Exception e) {
            Log.d(name,"return local file exception : "+e.getMessage());
        }

        return null;
    }
}
