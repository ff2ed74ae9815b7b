/*
 * Maps three RTC error codes to fixed messages in a static table filled at class load; contains
 * never returns null and falls back to the default text for any other code, such as 0.
 */
package com.zalrerex.sdk.event;

import android.util.SparseArray;

/**
 * rtc 错误码的说明
 */
public class ErrorEvent {
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(-1, "进入频道失败");
        MESSAGES.put(10006, "获取连麦数据失败");
        MESSAGES.put(10010, "连麦数据为空");
    }

    /**
     * @return 错误码的说明, 未知的错误码为"未知错误"
     */
    public static String contains(int code) {
        return MESSAGES.get(code, "未知错误");
    }
}
