/*
 * Returns a URL path's extension without the dot; a dot only in a directory gives empty, e.g.
 * /a.b/c.
 */
package com.zalrerex.utils;

import android.net.Uri;

public class UrlUtil {

    /**
     * 地址路径的扩展名(不含"."), 没有时返回""
     */
    public static String parseSuffix(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }
}
