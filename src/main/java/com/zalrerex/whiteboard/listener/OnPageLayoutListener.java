package com.zalrerex.whiteboard.listener;

/**
 * 白板视图位置布局接口
 */
public interface OnPageLayoutListener {
    /**
     * 视图区域变化回调
     * @param animationDuration 动画时长
     * @param pageChanged       页面是否改变
     */
    void onPageLayout(int animationDuration, boolean pageChanged, int offsetX, int maskOffsetX, int offsetY, int maskOffsetY);
}
