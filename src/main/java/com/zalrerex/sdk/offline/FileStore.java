/*
 * resolveFile is the only method that sets the static root, from a Context; fileOf, and through it
 * the downloader, builds paths against whichever root was set last, so resolveFile must run before
 * any fetch. Header files are read and written as UTF-8 text with Okio; a failed read returns null
 * and a failed write is only printed.
 */
package com.zalrerex.sdk.offline;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 本地文件服务的文件: 一个地址对应 files/offline 下的一个文件, 文件名取地址的路径和参数;
 * 下载时的响应头("名:值," 相连)存在同名的 .headers 文件里
 */
public class FileStore {
    /**
     * 最近一次解析地址时所在的目录, 后台下载也存到这里
     */
    private static File root;

    /**
     * 地址对应的文件, 还没下载时为 null
     */
    public static File resolveFile(Context context, String url) {
        // Rebuilt on every call; the same Context gives the same directory.
        root = new File(context.getFilesDir(), "offline");
        File file = fileOf(url);
        return file.isFile() ? file : null;
    }

    /**
     * 地址对应的文件(不论是否已下载)
     */
    public static File fileOf(String url) {
        String name = url.replaceFirst("^\\w+://[^/]*/", "").replaceAll("[^\\w.=&-]", "_");
        return new File(root, name);
    }

    public static String mimeTypeOf(String fileName) {
        // NanoHTTPD picks the type from the file's extension.
        return NanoHTTPD.getMimeTypeForFile(fileName);
    }

    public static String loadHeaders(File file) {
        try (BufferedSource source = Okio.buffer(Okio.source(headersOf(file)))) {
            return source.readUtf8();
        } catch (IOException e) {
            // A missing .headers file also lands here, so null means no headers were saved.
            return null;
        }
    }

    public static void saveHeaders(File file, String headers) {
        try (BufferedSink sink = Okio.buffer(Okio.sink(headersOf(file)))) {
            sink.writeUtf8(headers);
        } catch (IOException e) {
            // A failed write is only printed, so the caller goes on without saved headers.
            e.printStackTrace();
        }
    }

    private static File headersOf(File file) {
        return new File(file.getPath() + ".headers");
    }
}
