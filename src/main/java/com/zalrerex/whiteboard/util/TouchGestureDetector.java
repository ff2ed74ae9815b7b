/*
 * Wraps GestureDetector and adds callbacks it lacks. Every event goes first to the platform
 * detector; then each move fires onMove, with onScrollBegin before the first move of a gesture,
 * and up or cancel fires onScrollEnd if moves occurred, then onUpOrCancel. The scrolling flag
 * carries this state between events.
 */
package com.zalrerex.whiteboard.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 在 {@link GestureDetector} 之上补充移动、滑动开始/结束和抬起/取消回调
 */
public class TouchGestureDetector {
    private final GestureDetector detector;
    private final OnTouchGestureListener listener;
    private boolean scrolling;

    public TouchGestureDetector(Context context, OnTouchGestureListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Starts on the first ACTION_MOVE with no touch-slop threshold, so even slight
                // jitter counts as a scroll.
                if (!scrolling) {
                    scrolling = true;
                    listener.onScrollBegin(event);
                }
                // OR-ed, so a move counts as handled if either the detector or onMove handled it.
                handled |= listener.onMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    listener.onScrollEnd(event);
                }
                listener.onUpOrCancel(event);
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Default no-op hooks, so listeners override only what they need.
     */
    public static class OnTouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onMove(MotionEvent event) {
            return false;
        }

        public void onScrollBegin(MotionEvent event) {
        }

        public void onScrollEnd(MotionEvent event) {
        }

        public void onUpOrCancel(MotionEvent event) {
        }
    }
}
