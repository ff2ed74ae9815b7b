/*
 * Callback that receives the current playback position as an int.
 */
package com.zalrerex.sdk.event;

/**
 * 点播的播放进度
 */
public interface OnUpdatePlayTimeListener {
    void onUpdatePlayTime(int time);
}
