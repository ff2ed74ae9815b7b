/*
 * Starts a background download for a request whose url has no local file, and never produces a
 * response itself: buildResponse returns null in every case, so the request is left for other
 * handling.
 */
package com.zalrerex.sdk.offline.command;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.offline.Constants;
import com.zalrerex.sdk.offline.FileStore;
import com.zalrerex.sdk.offline.mode.Response2;

import java.io.File;

/**
 * 本地没有对应文件时，在后台线程中请求该url
 */
public class CacheFetchCommand extends AbstractCommand {

    private Context context;

    public CacheFetchCommand(Context context) {
        this.context = context;
    }

    @Override
    void prepare() {
    }

    @Override
    Response2 buildResponse() {
        if (request != null) {
            String url = request.url();
            if (!TextUtils.isEmpty(url)) {
                File file = FileStore.resolveFile(context, url);
                // Urls containing the local marker are skipped, so only remote urls are fetched,
                // each on a new thread.
                if (file == null && !url.contains(Constants.LOCAL_MARKER)) {
                    new Thread(new FetchTask(url)).start();
                }
            }
        }
        return null;
    }
}
