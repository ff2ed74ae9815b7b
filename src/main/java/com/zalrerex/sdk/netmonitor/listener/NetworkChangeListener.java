package com.zalrerex.sdk.netmonitor.listener;

/**
 * 监听网络变化
 */
public interface NetworkChangeListener {
    /**
     * 网络变化时调用
     */
    void onNetworkChanged(int status);
}
