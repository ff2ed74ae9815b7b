package com.zalrerex.sdk.rtc.interfaces;

import com.zalrerex.sdk.rtc.entity.RtcSpeakerEntity;

/**
 * 主讲信息回调
 *
 */
public interface OnRtcSpeakerInfoListener {
    /**
     * 当接到主讲信息时，该回调会被调用
     */
    void onSpeakerInfo(RtcSpeakerEntity info);
}
