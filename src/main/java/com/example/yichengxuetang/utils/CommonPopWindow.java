/*
 * Builds and shows a bottom-anchored popup from a layout resource. The Builder collects the
 * layout, background, size, click setup and dimming. build inflates the layout and creates the
 * PopupWindow at once, calling the listener then so it can wire child views before anything is
 * shown. showAsBottom optionally dims the host activity's window, and the dismiss listener set in
 * the constructor restores full opacity whenever the popup closes.
 */
package com.example.yichengxuetang.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹出框：布局由调用方给出，弹出前交给 ViewClickListener 设置点击事件
 */
public class CommonPopWindow {
    private final Builder builder;
    private final PopupWindow popupWindow;
    private final Activity activity;

    public interface ViewClickListener {
        void getChildView(PopupWindow mPopupWindow, View view, int layoutResId);
    }

    /**
     * setView must be called before build, because the layout is inflated here and layoutResId
     * defaults to 0.
     */
    private CommonPopWindow(Builder builder, Activity activity) {
        this.builder = builder;
        this.activity = activity;
        View view = View.inflate(activity, builder.layoutResId, null);
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(view, builder.width, builder.height, true);
        popupWindow.setBackgroundDrawable(builder.background);
        // Taps outside the popup dismiss it, which also fires the alpha reset below.
        popupWindow.setOutsideTouchable(true);
        // Resets to 1f rather than to the alpha the window had before, so any earlier dimming of
        // the activity is cleared too.
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
        if (builder.listener != null) {
            builder.listener.getChildView(popupWindow, view, builder.layoutResId);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public CommonPopWindow showAsBottom(View parent) {
        // With darkEnable false the alpha setting is ignored. With alpha left at its default of
        // 1f, dimming changes nothing.
        if (builder.darkEnable) {
            setWindowAlpha(builder.alpha);
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return this;
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static class Builder {
        private int layoutResId;
        private Drawable background;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private ViewClickListener listener;
        private boolean darkEnable;
        private float alpha = 1f;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBackgroundDarkEnable(boolean darkEnable) {
            this.darkEnable = darkEnable;
            return this;
        }

        public Builder setBackgroundAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public CommonPopWindow build(Activity activity) {
            return new CommonPopWindow(this, activity);
        }
    }
}
