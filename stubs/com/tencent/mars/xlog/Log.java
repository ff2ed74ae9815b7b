/*
 * Stand-in for Tencent Mars xlog's Log (com.tencent.mars.xlog.Log), a native logging library no registry serves:
 * the level the SDK calls, written through android.util.Log.
 */
package com.tencent.mars.xlog;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
