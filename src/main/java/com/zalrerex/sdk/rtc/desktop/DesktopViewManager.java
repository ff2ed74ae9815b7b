/*
 * Shows and removes a desktop view inside a container as the IRtcDesktop implementation. Starting
 * asks the view factory for a fresh view and attaches it. Stopping removes the view, tells the
 * switch listener, and posts a video mode switch message one second later. DesktopSwitchHandler
 * handles that message on the main looper and calls back into switchListener. reset clears the
 * view, the flags and any pending messages; destroy also drops the container and the listener.
 */
package com.zalrerex.sdk.rtc.desktop;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.sdk.rtc.RtcController;
import com.zalrerex.sdk.rtc.interfaces.IRtcDesktop;

public class DesktopViewManager implements IRtcDesktop {
    static final int MSG_VIDEO_MODE_SWITCH = 1;

    private ViewGroup container;
    private DesktopViewFactory viewFactory;
    private View desktopView;
    private boolean started = false;
    private boolean released = false;
    /**
     * Bound to the main looper, so the delayed switch callback runs on the main thread.
     */
    private Handler handler = new DesktopSwitchHandler(this, Looper.getMainLooper());
    DesktopSwitchListener switchListener;

    public interface DesktopViewFactory {
        View onCreateDesktop();
    }

    public interface DesktopSwitchListener {
        void startRtcDesktop();

        void stopRtcDesktop(boolean isActiveStop);

        void videoModeSwitchSuccess();
    }

    public DesktopViewManager() {
    }

    public DesktopViewManager(ViewGroup container, RtcController controller) {
        this.container = container;
    }

    /**
     * Removes any previous view first, then returns false if no factory is set or the factory
     * returns null. The view is added and the background turned black only when a container exists
     * and does not already hold the view, yet true is returned even without a container.
     */
    private boolean attachDesktopView() {
        removeDesktopView();

        if (viewFactory == null) {
            return false;
        }

        desktopView = viewFactory.onCreateDesktop();
        if (desktopView == null) {
            return false;
        }

        if (container != null && container.indexOfChild(desktopView) == -1) {
            container.addView(desktopView);
            container.setBackgroundColor(Color.BLACK);
        }

        return true;
    }

    public void markReleased() {
        released = true;
    }

    // always posts the video mode switch message, whatever msgWhat is
    public void sendDelayedMessage(int msgWhat, long delayMS) {
        if (handler == null) {
            return;
        }

        handler.sendEmptyMessageDelayed(MSG_VIDEO_MODE_SWITCH, delayMS);
    }

    public void scheduleVideoModeSwitch(long delayMS) {
        sendDelayedMessage(2, delayMS);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setViewFactory(DesktopViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setSwitchListener(DesktopSwitchListener listener) {
        this.switchListener = listener;
    }

    /**
     * desktopView is cleared only when a container is set; the background goes back to
     * transparent.
     */
    public void removeDesktopView() {
        if (container == null || desktopView == null) {
            return;
        }

        container.setBackgroundColor(Color.TRANSPARENT);
        if (container.indexOfChild(desktopView) > -1) {
            container.removeView(desktopView);
        }

        desktopView = null;
    }

    /**
     * Removing callbacks and messages with null cancels any switch message still waiting to run.
     */
    public void reset() {
        removeDesktopView();
        started = false;
        released = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void destroy() {
        reset();
        container = null;
        switchListener = null;
    }

    @Override
    public boolean isStartedRtcDesktop() {
        return started;
    }

    @Override
    public boolean startRtcDesktop() {
        started = attachDesktopView();
        if (started && switchListener != null) {
            switchListener.startRtcDesktop();
        }

        return started;
    }

    @Override
    public void stopRtcDesktop(boolean isActiveStop) {
        // A second stop does nothing. With no view attached, the flag is cleared but no listener
        // call or switch message follows.
        if (!started) {
            return;
        }

        started = false;

        if (desktopView == null) {
            return;
        }

        removeDesktopView();

        if (switchListener != null) {
            switchListener.stopRtcDesktop(isActiveStop);
        }

        scheduleVideoModeSwitch(1000L);
    }
}
