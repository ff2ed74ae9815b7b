/*
 * Captures a scroll offset and later, when run, scrolls the presenter's content view to it.
 */
package com.zalrerex.whiteboard.presenter;

class ScrollRunnable implements Runnable {
    final WhiteboardPresenter owner;
    final float scrollX;
    final int scrollY;

    ScrollRunnable(WhiteboardPresenter pre, float x, int y) {
        owner = pre;
        scrollX = x;
        scrollY = y;
    }

    @Override
    public void run() {
        // Casting truncates toward zero, so 12.9 becomes 12.
        owner.contentView.scrollTo((int) scrollX, scrollY);
    }
}
