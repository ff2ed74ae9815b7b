/*
 * Runs on the given looper and, for the video mode switch message, tells the owning
 * DesktopViewManager's switch listener, if set, that the switch succeeded; other message codes are
 * ignored.
 */
package com.zalrerex.sdk.rtc.desktop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DesktopSwitchHandler extends Handler {
    final DesktopViewManager owner;

    DesktopSwitchHandler(DesktopViewManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case DesktopViewManager.MSG_VIDEO_MODE_SWITCH: {
                if (owner.switchListener != null) {
                    owner.switchListener.videoModeSwitchSuccess();
                }
                break;
            }
        }
    }
}
