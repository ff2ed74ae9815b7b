package com.zalrerex.rtc.openlive.interfaces;

public interface RtcInitCallback {
    /**
     * 初始化成功
     */
    void onSuccess();

    /**
     * 初始化失败
     * @param errorCode
     * @param msg
     */
    void onFail(int errorCode,String msg);
}
