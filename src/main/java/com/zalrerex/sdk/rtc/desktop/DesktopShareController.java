/*
 * Decides when to start or stop desktop sharing from incoming share signals and passes the
 * decision to an IRtcDesktop. While awaitingSignal is set, the next signal is not acted on: the
 * flag is cleared, and a start signal is kept as pending so replayPendingSignal can dispatch it
 * later. desktopStarted records the result of the last start or stop.
 */
package com.zalrerex.sdk.rtc.desktop;

import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.rtc.interfaces.IRtcDesktop;

import org.json.JSONObject;

public class DesktopShareController {
    private boolean awaitingSignal = false;
    private boolean desktopStarted = false;
    private IRtcDesktop desktop;
    private JSONObject pendingSignal;

    public DesktopShareController() {
    }

    public DesktopShareController(IRtcDesktop desktop, boolean needDelayedSignal) {
        this.desktop = desktop;
        this.awaitingSignal = needDelayedSignal;
    }

    /**
     * Acts only on a "t" of 151 with a non-empty "c". "0|2" or "0|1" starts sharing and records
     * whether it started; "2|0" or "1|0" stops it; any other value is ignored.
     */
    private void dispatchShareCommand(JSONObject json) {
        if (json == null || desktop == null) {
            return;
        }

        int cmdType = json.optInt("t");
        String type = json.optString("c", "");

        if (cmdType != 151 || TextUtils.isEmpty(type)) {
            return;
        }

        if ("0|2".equals(type) || "0|1".equals(type)) {
            ZalreRexLogger.i("rtc 桌面分享开启");
            desktopStarted = desktop.startRtcDesktop();
        } else if ("2|0".equals(type) || "1|0".equals(type)) {
            ZalreRexLogger.i("rtc 桌面分享关闭");
            desktop.stopRtcDesktop(false);
            desktopStarted = false;
        }
    }

    public void setDesktop(IRtcDesktop desktop) {
        this.desktop = desktop;
    }

    public void handleSignal(JSONObject json) {
        if (awaitingSignal) {
            // keep a start signal received while waiting so it can be replayed later
            awaitingSignal = false;
            String type = json.optString("c", "");
            if (!TextUtils.isEmpty(type) && ("0|2".equals(type) || "0|1".equals(type))) {
                pendingSignal = json;
            }
        } else {
            // A signal handled outside the waiting state discards whatever was pending.
            pendingSignal = null;
            dispatchShareCommand(json);
        }
    }

    public void setAwaitingSignal(boolean awaitingSignal) {
        this.awaitingSignal = awaitingSignal;
    }

    public boolean hasPendingSignal() {
        return pendingSignal != null;
    }

    /**
     * Dispatches the signal only if the waiting state has already ended; while waiting is still
     * set, the signal is stored as pending again.
     */
    public void replayPendingSignal() {
        handleSignal(pendingSignal);
    }

    public boolean isDesktopStarted() {
        return desktopStarted;
    }

    /**
     * Returns false without calling the desktop when none is set or sharing has already started.
     */
    public boolean startDesktop() {
        if (desktop == null) {
            return false;
        }

        if (desktopStarted) {
            return false;
        }

        desktopStarted = desktop.startRtcDesktop();
        return desktopStarted;
    }

    public void stopDesktop() {
        desktopStarted = false;
        desktop.stopRtcDesktop(false);
    }

    public void reset() {
        awaitingSignal = false;
        desktopStarted = false;
        pendingSignal = null;
    }
}
