/*
 * Shows and hides two caller-supplied views, a waiting view and an ended view, inside a container.
 * A view is added to the container the first time it is shown and afterwards only switched between
 * VISIBLE and GONE; an unset view or a missing container makes each call do nothing.
 */
package com.zalrerex.sdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 容器上的"未开播"和"已结束"提示视图, 由使用者设置
 */
public class LiveToolbarWidget {
    private ViewGroup container;
    private View waitView;
    private View overView;

    /**
     * The container may be null here and set later through setContainer.
     */
    public LiveToolbarWidget(Context context, ViewGroup container) {
        this.container = container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setWaitView(View waitView) {
        this.waitView = waitView;
    }

    public void setOverView(View overView) {
        this.overView = overView;
    }

    private void show(View view, boolean show) {
        if (view == null || container == null) {
            return;
        }
        // Only a detached view is added, so repeated shows never add it twice; a view already in
        // another parent is just made visible there.
        if (show && view.getParent() == null) {
            container.addView(view);
        }
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showWaitView() {
        show(waitView, true);
    }

    public void hideWaitView() {
        show(waitView, false);
    }

    public void showOverView() {
        show(overView, true);
    }

    public void hideOverView() {
        show(overView, false);
    }
}
