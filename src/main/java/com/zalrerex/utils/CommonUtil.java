/*
 * Static helpers for converting packed integer colors between Android and web forms, and for
 * reading a user-agent string.
 */
package com.zalrerex.utils;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

public class CommonUtil {
    public static int getAndroidColorValue(int colorHex) {
        String colotStr = Integer.toHexString(colorHex);
        // Left-pads the hex text with zeros to six digits. For example, 0xFF gives "ff", then
        // "0000ff", which is parsed as "#0000ff".
        String padStr = "000000".substring(0, 6 - colotStr.length()) + colotStr;
        if (!padStr.equals("0")) {
            return Color.parseColor("#" + padStr);
        } else {
            return 0;
        }
    }


    public static String getUserAgent(Context context) {
        String userAgent = null;

        try {
            // The http.agent system property is tried first, and a WebView is built only if
            // reading it throws.
            userAgent = System.getProperty("http.agent");
        } catch (Exception e) {
            if (context != null) {
                userAgent = new WebView(context).getSettings().getUserAgentString();
            }
        }

        return userAgent;
    }

    public static int toWebColor(int color) {
        String colorStr = Integer.toHexString(color);
        if (colorStr == null) {
            return color;
        }

        // Keeps only the low six hex digits. For example, 0xFF112233 gives "ff112233", which
        // becomes "112233". Shorter strings are parsed as they are.
        if (colorStr.length() >= 8) {
            colorStr = colorStr.substring(2);
        } else if (colorStr.length() == 7) {
            colorStr = colorStr.substring(1);
        }
        return Integer.parseInt(colorStr, 16);
    }
}
