/*
 * Reacts to draw power signals by tracking whether the local user may draw, switching whiteboard
 * drawing to match and notifying the listener. The local user is recognised by comparing
 * MtConfig.xid with the signal's user xid, and a signal for anyone else takes the local power
 * away.
 */
package com.zalrerex.sdk.rtc.whiteboard;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.rtc.RtcPresenter;
import com.zalrerex.sdk.rtc.RtcSignalDispatcher;
import com.zalrerex.sdk.rtc.interfaces.OnWhiteboardPowerListener;

public class DrawPowerDispatcher implements RtcSignalDispatcher.RtcDrawPowerListener {
    RtcPresenter presenter;
    WhiteboardPresenterImpl whiteboardPresenter;
    OnWhiteboardPowerListener listener;
    /**
     * Whether the local user holds draw power; false until a signal grants it.
     */
    boolean hasDrawPower;

    public DrawPowerDispatcher(RtcPresenter presenter, WhiteboardPresenterImpl whiteboardPresenter, OnWhiteboardPowerListener listener) {
        this.presenter = presenter;
        this.whiteboardPresenter = whiteboardPresenter;
        this.listener = listener;
    }

    @Override
    public void receiveDrawPower(int userXid, int power, boolean needCallback) {
        if (needCallback) {
            if (MtConfig.xid.equals(String.valueOf(userXid))) {
                // Power 1 grants drawing to the local user; any other value takes it away.
                hasDrawPower = (power == 1);
            } else if (hasDrawPower) {
                hasDrawPower = false;
            }
            if (whiteboardPresenter != null)
                whiteboardPresenter.setIsDraw(hasDrawPower);
            // The listener hears about every user, not only the local one, and only when a
            // presenter was supplied.
            if (presenter != null && listener != null) {
                if (power == 1) {
                    listener.onDrawEnable(userXid);
                } else {
                    listener.onDrawDisable(userXid);
                }
            }
        } else {
            // Without a callback drawing is switched off on the whiteboard, while hasDrawPower and
            // the listener are left untouched.
            if (whiteboardPresenter != null)
                whiteboardPresenter.setIsDraw(false);
        }
    }
}
