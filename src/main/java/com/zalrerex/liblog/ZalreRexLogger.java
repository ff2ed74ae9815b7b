/*
 * Logs under one fixed tag. String.valueOf turns a null message into the text null instead of
 * failing.
 */
package com.zalrerex.liblog;

import android.util.Log;

/**
 * SDK 日志
 */
public class ZalreRexLogger {
    private static final String TAG = "ZalreRex";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(Throwable e) {
        // The throwable's string goes into the message, and its stack trace is appended.
        Log.d(TAG, String.valueOf(e), e);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
