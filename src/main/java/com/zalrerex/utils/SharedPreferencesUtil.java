/*
 * Reads a string from a named private preferences file; an absent key gives an empty string.
 */
package com.zalrerex.utils;

import android.content.Context;

public class SharedPreferencesUtil {

    public static String getString(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }
}
