/*
 * Stand-in for com.llw.mvplibrary: formats a time in milliseconds.
 */
package com.llw.mvplibrary.network.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
