package com.zalrerex.sdk.event;

public interface HtDispatchFlowerExtListener extends HtDispatchFlowerListener{
    /**
     * 送花失败时的回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onSendFlowerFail(int code, String msg);
}
