/*
 * Declares the operations a live or playback video view offers its host: setup with video and
 * whiteboard containers, screen-lifecycle hooks, loading and release, switching which content is
 * shown, progress and state queries, and sending events to the web side.
 */
package com.zalrerex.sdk.live;

import android.view.ViewGroup;

import com.zalrerex.sdk.event.Callback;

/**
 * 回放及直播的视频操作接口(Api)<br>
 * 实现的方法:<br>
 * 初始化<br>
 * 设置视频视图容器<br>
 * 设置白板容器<br>
 * 视频显示和隐藏<br>
 * 暂停、恢复和停止 和界面的生命周期相关联<br>
 * 直播和回放(课件或白板)显示切换
 * 加载
 * 重新加载
 * 释放
 * 获取视频当前进度
 * 是否正在播放
 * 是否显示
 * 与Web端交互
 *
 * 另外屏幕旋转时，需要主动调用onConfigurationChanged方法来重新设置尺寸
 */

public interface PlayerViewApi {
    void init(ViewGroup videoContainer, ViewGroup whiteboardContainer, String token, boolean muted);
    void setVideoViewContainer(ViewGroup videoContainer);
    void setWhiteboardViewContainer(ViewGroup whiteboardContainer);
    void showVideo();
    void hideVideo();
    void onPause();
    void onResume();
    void onStop();
    void load();
    void reload();
    void release();
    void exchangeVideoAndWhiteboard();
    long getVideoCurrentTime();
    boolean isVideoPlaying();
    boolean isVideoShow();
    void emit(String event, String data, Callback callback);
    void onConfigurationChanged();
}
