/*
 * Receives the rectangle the page occupies inside the whiteboard view.
 */
package com.zalrerex.whiteboard.listener;

import android.graphics.Rect;

/**
 * 页面在白板控件中的显示区域
 */
public interface OnWhiteboardPageFrameListener {
    void onWhiteboardPageFrame(Rect pageRect);
}
