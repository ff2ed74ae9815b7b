/*
 * Serves a request from a local file, falling back to files stored for older SDK versions. When
 * the URL's file is absent and the URL carries "&sdkVersion=2.5", the URL is rewritten for 2.4,
 * then 2.3, then 2.1, and the first existing file is used. Its stream, MIME type and headers fill
 * the response. Headers are restored the same way as in SimpleFileCommand.
 */
package com.zalrerex.sdk.offline.command;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.offline.FileStore;
import com.zalrerex.sdk.offline.mode.Response2;
import com.zalrerex.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class VersionFallbackCommand extends AbstractCommand {

    private Context context;

    public VersionFallbackCommand(Context context) {
        this.context = context;
    }

    @Override
    void prepare() {
    }

    @Override
    Response2 buildResponse() {
        Response2 response = new Response2();

        try {
            if (request != null) {
                String url = request.url();
                // A null request or empty URL falls through to the final null.
                if (!TextUtils.isEmpty(url)) {
                    File file =  FileStore.resolveFile(context,url);
                    boolean fileExist = file != null && file.exists();

                    // 没有2.5版本的文件时，依次尝试2.4、2.3、2.1版本的文件
                    if (!fileExist && url.contains("&sdkVersion=2.5")) {
                        // indexOf plus 11 points just past "sdkVersion=", so
                        // "p?a=1&sdkVersion=2.5&b=2" becomes "p?a=1&sdkVersion=2.4"; anything
                        // after the version is dropped.
                        String tmp24 = url.substring(0, url.indexOf("sdkVersion=") + 11) + "2.4";
                        file = FileStore.resolveFile(context,tmp24);
                        if ((file == null || !file.exists())) {
                            String tmp23 = tmp24.substring(0,tmp24.indexOf("sdkVersion=") + 11)+"2.3";
                            file = FileStore.resolveFile(context,tmp23);
                            if ((file == null || !file.exists())) {
                                String tmp21 = tmp23.substring(0,tmp23.indexOf("sdkVersion=") + 11)+"2.1";
                                file = FileStore.resolveFile(context,tmp21);
                            }
                        }
                    }

                    // Without a 2.5 marker, or when even 2.1 is absent, a missing file gives null.
                    if(file == null || !file.exists())
                        return null;

                    // Unlike SimpleFileCommand, no status is set here and no JSON override is
                    // applied.
                    response.setData(new FileInputStream(file));
                    response.setMimeType(FileStore.mimeTypeOf(file.getName()));

                    // FileStore headers win; the preference entry is consulted only when they are
                    // empty, then saved into FileStore.
                    String headerInfo = FileStore.loadHeaders(file);
                    if (TextUtils.isEmpty(headerInfo)) {
                        headerInfo = SharedPreferencesUtil.getString(context, "ResponseHeader", file.getAbsolutePath());
                        if (!TextUtils.isEmpty(headerInfo)) {
                            FileStore.saveHeaders(file, headerInfo);
                        }
                    }

                    Map<String,String> headerMap = new HashMap<String,String>();
                    if (!TextUtils.isEmpty(headerInfo)) {
                        // Comma-separated name:value pairs; entries without a colon, and
                        // Transfer-Encoding or X-Android headers, are skipped.
                        String[] heads = headerInfo.split(",");
                        for (int i = 0;i<heads.length;i++) {
                            if (!TextUtils.isEmpty(heads[i])) {
                                String[] info = heads[i].split(":");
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
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
}
