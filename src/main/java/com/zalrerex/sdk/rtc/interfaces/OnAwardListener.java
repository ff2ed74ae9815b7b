package com.zalrerex.sdk.rtc.interfaces;

import com.zalrerex.sdk.rtc.entity.AwardEntity;

/**
 * 奖励回调
 */
public interface OnAwardListener {
    /**
     * 老师给用户发了奖励
     */
    void receiveAward(AwardEntity award);
}
