/*
 * FrameLayout whose first child is measured to its full height, at least this layout's height, and
 * can be dragged vertically while scrolling is enabled. onInterceptTouchEvent decides when a
 * vertical drag is taken from the children, and a listener may overrule it; onTouchEvent then
 * moves the scroll offset, clamped to the content, and reports finger-up to a stop listener. lastY
 * is shared by both methods.
 */
package com.zalrerex.whiteboard.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 白板内容的容器: 内容可高于自身, 允许滚动时手指上下拖动内容
 */
public class ScrollLayout extends FrameLayout {
    private boolean isScroll;
    private float lastY;
    private final int touchSlop;
    private OnInterceptTouchEventListener interceptListener;
    private OnScrollStopListener scrollStopListener;

    public ScrollLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        // Unbounded height lets the child report its full content height, e.g. a tall document
        // page.
        child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (child.getMeasuredHeight() < getMeasuredHeight()) {
            // A shorter child is measured again at exactly the layout's height so it fills the
            // view.
            child.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * 可滚动时上下拖过阈值即拦截; 最终是否拦截由监听决定
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        // Distance is taken from the down position, since lastY is set only on ACTION_DOWN here;
        // with a slop of 8 px, a move of 9 px intercepts.
        boolean dragged = isScroll && Math.abs(ev.getY() - lastY) > touchSlop;
        return interceptListener == null ? dragged : interceptListener.onInterceptTouch(ev, dragged);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (isScroll && action == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            int maxY = Math.max(0, getChildAt(0).getHeight() - getHeight());
            // lastY minus y is positive when the finger moves up: scrollY 100 with a 30 px upward
            // move gives 130, clamped to between 0 and child height minus view height.
            setScrollY(Math.max(0, Math.min(maxY, getScrollY() + (int) (lastY - ev.getY()))));
        } else if (action == MotionEvent.ACTION_UP && scrollStopListener != null) {
            scrollStopListener.onScrollStop();
        }
        lastY = ev.getY();
        // Consumes every event so the layout keeps receiving the rest of the gesture.
        return true;
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        this.interceptListener = listener;
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.scrollStopListener = listener;
    }

    public interface OnInterceptTouchEventListener {
        boolean onInterceptTouch(MotionEvent ev, boolean isInterceptTouchEvent);
    }

    public interface OnScrollStopListener {
        void onScrollStop();
    }
}
