/*
 * Stand-in for com.llw.mvplibrary: the app's SharedPreferences helper.
 */
package com.llw.mvplibrary.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSpString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putSpString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getSpInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
