/*
 * Background download for the local file server: fetch skips an address that is already being
 * fetched or already stored, streams the body into a .part file, saves the filtered response
 * headers, and renames the part onto the final path last. init must run before the first fetch,
 * since download uses the shared OkHttpClient it creates.
 */
package com.zalrerex.sdk.offline.http;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.offline.FileStore;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 本地文件服务的后台下载: 把地址的内容存为 FileStore 中对应的文件, 连同响应头
 * (类型、长度、编码、日期、连接和 ETag 由本地服务自己给出, 不保存)
 */
public class HttpClient {
    /**
     * Addresses being fetched right now; add on this synchronized set is both the check and the
     * claim in one step.
     */
    private static final Set<String> FETCHING = Collections.synchronizedSet(new HashSet<>());
    private static OkHttpClient client;

    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    /**
     * 已下载或正在下载的地址不再下载
     */
    public static void fetch(String url) {
        // false from add means another call holds this address, so the duplicate returns at once.
        if (!FETCHING.add(url)) {
            return;
        }
        try {
            File file = FileStore.fileOf(url);
            // An existing file counts as already downloaded, so only the mark is taken and
            // dropped.
            if (!file.isFile()) {
                download(url, file);
            }
        } catch (IOException e) {
            // Errors are logged, not thrown, so the caller cannot tell a failure from success.
            ZalreRexLogger.e("下载失败 " + url + " " + e);
        } finally {
            // The mark is always removed, so a failed address can be fetched again later.
            FETCHING.remove(url);
        }
    }

    private static void download(String url, File file) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-success status writes nothing, neither file nor headers.
            if (!response.isSuccessful()) {
                return;
            }
            // Creates the offline directory if it does not exist yet.
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                // writeAll reads the body to its end into the part file, not the final one.
                sink.writeAll(response.body().source());
            }
            StringBuilder headers = new StringBuilder();
            for (String name : response.headers().names()) {
                // Matched case-insensitively against the whole name, so Cache-Control is kept
                // while Content-Type or ETag is dropped; a kept header is written as
                // Cache-Control:no-cache, with a trailing comma.
                if (!name.matches("(?i)content-(type|length|encoding)|transfer-encoding|date|connection|etag")) {
                    headers.append(name).append(':').append(response.header(name)).append(',');
                }
            }
            // Saved before the rename, so the headers are on disk before the file shows up under
            // its final name.
            FileStore.saveHeaders(file, headers.toString());
            part.renameTo(file);
        }
    }
}
