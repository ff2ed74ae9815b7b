/*
 * Chooses an RTC engine class by a type string, builds it through reflection with the given
 * Context, and returns null if the class cannot be created.
 */
package com.zalrerex.rtc;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.common.utils.ReflectUtils;
import com.zalrerex.rtc.openlive.interfaces.IRtcEngine;

public class RtcEngineFactory {
    public static final String RTC_TYPE_3T = "3t";
    public static final String RTC_TENCENT = "tencent";
    public static final String RTC_TYPE_AGORA = "agora";
    private static final String tttHandlerClassName = "com.zalrerex.rtc.openlive.ttt.TTTRtcEnineHandler";
    private static final String agoraHandlerClassName = "com.zalrerex.rtc.openlive.agora.RtcEngineHandler";
    private static final String tencentHandlerClassName = "com.zalrerex.rtc.openlive.tencent.RtcEngineHandler";
    /**
     * Every create call overwrites this field, so it holds only the latest result, which may be
     * null.
     */
    private static IRtcEngine instance;

    /**
     * Only the exact strings "3t" and "tencent" pick their own handlers; null, "agora" and any
     * other value fall back to the agora handler.
     */
    public static IRtcEngine create(Context context, String type) {
        String className;
        if (TextUtils.equals(RTC_TYPE_3T, type)) {
            className = tttHandlerClassName;
        } else if (TextUtils.equals(RTC_TENCENT, type)) {
            className = tencentHandlerClassName;
        } else {
            className = agoraHandlerClassName;
        }

        try {
            // handler classes live in optional modules, so they are created by reflection
            instance = ReflectUtils.reflect(className).newInstance(context).get();
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure, such as a missing handler class, yields null, which
            // RtcEnginePresenter turns into a no-op engine.
            instance = null;
        }
        return instance;
    }
}
