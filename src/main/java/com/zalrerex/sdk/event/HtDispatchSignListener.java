package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.SignEntity;

public interface HtDispatchSignListener {
    /**
     * 签到开始
     * @param signEntity 签到相关信息
     */
    void signStart(SignEntity signEntity);
    /**
     * 签到结束
     */
    void signEnd();
}
