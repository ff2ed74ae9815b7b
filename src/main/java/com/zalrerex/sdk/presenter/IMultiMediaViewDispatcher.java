package com.zalrerex.sdk.presenter;

/**
 * 多媒体的播放者
 */
public interface IMultiMediaViewDispatcher {
    /**
     * 播放老师插播的多媒体
     *
     * @param url 多媒体地址
     */
    void startMultiMediaView(String url);

    void stopMultiMediaView();
}
