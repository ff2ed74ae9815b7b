/*
 * Keeps the current video mode as a process-wide bit field and notifies the listener registered
 * under id 4116 of each change. setCurrentMode replaces the mode, while orModeFeature and
 * xorModeFeature change feature bits. lock blocks only the bit operations.
 */
package com.zalrerex.sdk.config;

import android.util.Log;

import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnVideoChangeListener;

public class VideoModeManager {

    private static int sCurrentMode;
    private static boolean sLock;
    /**
     * Set by every sendVideoModeChangeEvent call and cleared after the next real change. A manual
     * early notification therefore suppresses exactly one automatic one, and the flag stays set
     * while the mode is unchanged.
     */
    private static boolean preSendChangeEvent;// 是否预发送变更消息
    private static final String TAG = VideoModeManager.class.getName();

    public static int getCurrentMode() {
        Log.i(TAG, "get sCurrentMode=" + sCurrentMode);
        return sCurrentMode;
    }

    public static void setCurrentMode(int currentMode) {
        // Unlocking first means this set always applies, even while lock() is in effect.
        unLock();
        int lastMode = sCurrentMode;
        if (lastMode != currentMode) {
            VideoModeManager.sCurrentMode = currentMode;
            if (!preSendChangeEvent) {
                sendVideoModeChangeEvent(lastMode, currentMode);
            }
            preSendChangeEvent = false;
            Log.i(TAG, "set lastMode= " + lastMode + ",sCurrentMode=" + sCurrentMode);
        }

    }

    public static void reset() {
        sCurrentMode = 0;
        sLock = false;
        preSendChangeEvent = false;
    }

    public static void lock() {
        sLock = true;
    }

    public static void unLock() {
        sLock = false;
    }

    public static boolean isLock() {
        return sLock;
    }

    /**
     * Example: with mode 1 and feature 4, unlocked, the mode becomes 5, the listener receives (1,
     * 5) and 5 is returned. When locked, 1 is returned and nothing changes.
     */
    public static int orModeFeature(int modeFeature) {
        int lastMode = sCurrentMode;
        if (lastMode != modeFeature && !sLock) {
            sCurrentMode = sCurrentMode | modeFeature;
            Log.i(TAG, "orMode(" + modeFeature + ")," + "lastMode = " + lastMode + ",sCurrentMode=" + sCurrentMode);
            if (!preSendChangeEvent) {
                sendVideoModeChangeEvent(lastMode, sCurrentMode);
            }
            preSendChangeEvent = false;
            return sCurrentMode;
        }
        return lastMode;
    }

    /**
     * Example: mode 5 with feature 4 gives 1 and notifies (5, 1); while locked, the unchanged mode
     * is returned.
     */
    public static int xorModeFeature(int modeFeature) {
        int lastMode = sCurrentMode;
        if (lastMode != modeFeature && !sLock) {
            sCurrentMode = sCurrentMode ^ modeFeature;
            Log.i(TAG, "xorMode(" + modeFeature + ")," + "lastMode = " + lastMode + ",sCurrentMode=" + sCurrentMode);
            if (!preSendChangeEvent) {
                sendVideoModeChangeEvent(lastMode, sCurrentMode);
            }
            preSendChangeEvent = false;
            return sCurrentMode;
        }
        return lastMode;
    }


    /**
     * 预发送模式变更消息
     */
    public static void sendVideoModeChangeEvent(int lastMode, int currentMode) {
        OnVideoChangeListener videoChangeListener = (OnVideoChangeListener) ListenerManager.getInstance().getListener(4116);
        if (videoChangeListener != null) {
            videoChangeListener.onVideoModeChanging(lastMode, currentMode);
        }
        preSendChangeEvent = true;
    }
}
