package com.zalrerex.sdk.rtc.interfaces;

/**
 * 连麦通道状态回调
 */
public interface OnRtcStatusListener {
    /**
     * 老师开启了连麦
     */
    void onOpen();

    /**
     * 老师关闭了连麦
     */
    void onClose();

    /**
     * 与rtc服务器的连接中断, 正在重连
     */
    void onConnectionInterrupted();

    /**
     * 重连成功
     */
    void onReConnectSuccess();
}
