package com.zalrerex.sdk.rtc.interfaces;

import com.zalrerex.sdk.rtc.entity.AudioVolumeEntity;

import java.util.List;

/**
 * 说话人音量回调
 */
public interface OnRtcAudioVolumeListener {
    /**
     * @param volumes 正在说话的用户及其音量
     */
    void onVolumnIndication(List<AudioVolumeEntity> volumes);
}
