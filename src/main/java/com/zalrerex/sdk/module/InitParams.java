/*
 * Plain holder for entering a room: a token, three view containers and a video scale mode, all
 * public and unchecked.
 */
package com.zalrerex.sdk.module;

import android.view.ViewGroup;

/**
 * 进入直播间的参数
 */
public class InitParams {
    public String token;
    public ViewGroup videoViewContainer;
    public ViewGroup whiteboardViewContainer;
    public ViewGroup desktopVideoContainer;
    /**
     * 视频缩放模式, 见 VideoViewConfig
     */
    public int videoScaleMode;
}
