/*
 * Gson wrapper for a list response: a code, a message, a total and a list of DocumentItem parsed
 * by field name.
 */
package com.zalrerex.sdk.documentdownload.gson;

import com.google.gson.Gson;
import com.zalrerex.sdk.documentdownload.bean.DocumentItem;

import java.util.List;

public class DocumentListGson {

    public int code;
    public String msg;
    public int total;
    public List<DocumentItem> data;

    public static DocumentListGson objectFromData(String str) {

        return new Gson().fromJson(str, DocumentListGson.class);
    }
}
