/*
 * Lazily creates one shared main-thread Handler and runs tasks on the UI thread, directly when
 * already there and by posting otherwise.
 */
package com.zalrerex.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class HandlerUtils {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs before this method returns; elsewhere it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }
}
