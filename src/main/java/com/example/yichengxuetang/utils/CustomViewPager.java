/*
 * A ViewPager that relays its page events to one PageStateChangeListener and also reports which
 * way the user moved. The constructor registers a single internal listener. That listener
 * remembers the last selected position and, on each selection, compares the new position with it
 * to pick SLIDE_LEFT or SLIDE_RIGHT.
 */
package com.example.yichengxuetang.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 题目翻页：页面变化交给 PageStateChangeListener，另报告滑动方向
 */
public class CustomViewPager extends ViewPager {
    public static final int SLIDE_LEFT = 1;
    public static final int SLIDE_RIGHT = 2;
    private PageStateChangeListener listener;
    private int lastPosition;

    public interface PageStateChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        void onSlideDirection(int slideDirection);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    // The direction is reported before onPageSelected. Going from page 2 to 3
                    // gives SLIDE_LEFT, and any move to an equal or lower index, such as 3 to 1,
                    // gives SLIDE_RIGHT.
                    listener.onSlideDirection(position > lastPosition ? SLIDE_LEFT : SLIDE_RIGHT);
                    listener.onPageSelected(position);
                }
                // Updated even when no listener is set, so later directions are measured from the
                // real current page.
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setPageChangeListener(PageStateChangeListener listener) {
        this.listener = listener;
    }
}
