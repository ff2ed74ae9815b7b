package com.zalrerex.sdk.rtc.interfaces;

/**
 * 画笔权限回调
 */
public interface OnWhiteboardPowerListener {
    /**
     * 当用户授予画笔功能时，该回调会被调用
     *
     * @param strokeStatus 画笔状态
     */
    public void onDrawEnable(int strokeStatus);

    /**
     * 当用户关闭画笔功能时，该回调会被调用
     *
     * @param strokeStatus 画笔状态
     */
    public void onDrawDisable(int strokeStatus);
}
