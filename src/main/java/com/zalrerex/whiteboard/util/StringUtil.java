/*
 * Static helpers that parse whiteboard protocol numbers leniently, convert text to and from
 * JavaScript escape() form, and take the host or file extension from a URL.
 */
package com.zalrerex.whiteboard.util;

import android.net.Uri;

/**
 * 白板协议字段解析
 */
public class StringUtil {

    public static float getFloat(String value) {
        try {
            // Null, blank or unparsable input falls into the catch and gives 0f instead of
            // throwing.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static int getInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            // Decimal text such as "3.7" fails integer parsing and is truncated to 3 through
            // getFloat; unparsable text ends as 0.
            return (int) getFloat(value);
        }
    }

    /**
     * 还原 JavaScript escape() 编码的文本(%XX 和 %uXXXX)
     */
    public static String unescape(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(value.length());
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);
            try {
                // The %u form needs six characters, e.g. "%u0041" gives 'A'. Bad hex jumps to the
                // catch, and the '%' is then copied as is.
                if (c == '%' && i + 6 <= value.length() && value.charAt(i + 1) == 'u') {
                    builder.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                }
                // The two-digit form, e.g. "%41" gives 'A'; a short tail such as "%4" at the end
                // is copied literally.
                if (c == '%' && i + 3 <= value.length()) {
                    builder.append((char) Integer.parseInt(value.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                }
            } catch (NumberFormatException ignored) {
            }
            builder.append(c);
            i++;
        }
        return builder.toString();
    }

    /**
     * 按 JavaScript escape() 编码文本, 与 unescape 互逆
     */
    public static String escape(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // ASCII letters, digits and @*_+-./ pass through; other chars below 256 get two hex
            // digits, so a space becomes %20.
            if (c < 128 && (Character.isLetterOrDigit(c) || "@*_+-./".indexOf(c) >= 0)) {
                builder.append(c);
            } else if (c < 256) {
                builder.append(String.format("%%%02X", (int) c));
            } else {
                // Chars from 256 up use four hex digits, e.g. char 256 becomes %u0100.
                builder.append(String.format("%%u%04X", (int) c));
            }
        }
        return builder.toString();
    }

    public static String getHost(String url) {
        return Uri.parse(url).getHost();
    }

    /**
     * 文件扩展名, 含"."; 没有时返回""
     */
    public static String getExtension(String url) {
        int dot = url.lastIndexOf('.');
        // A dot before the last slash belongs to a directory: "a.b/c" gives "", while "x/y.png"
        // gives ".png".
        if (dot < 0 || dot < url.lastIndexOf('/')) {
            return "";
        }
        return url.substring(dot);
    }
}
