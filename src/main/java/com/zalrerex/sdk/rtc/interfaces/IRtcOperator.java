package com.zalrerex.sdk.rtc.interfaces;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;

/**
 * 上讲台的操作
 *
 * @param <T> 申请和取消的回调结果
 */
public interface IRtcOperator<T> {
    /**
     * 申请上讲台(举手)
     */
    void apply(Callback<T> callback);

    /**
     * 取消申请, 或谢绝邀请
     */
    void cancel(Callback<T> callback);

    /**
     * 下讲台
     */
    void down(Callback<RtcUserEntity> callback);
}
