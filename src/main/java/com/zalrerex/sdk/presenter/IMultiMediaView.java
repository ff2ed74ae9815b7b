/*
 * Contract for a room that owns a multimedia presenter: it is created with a context, given a
 * container, and then stopped and released.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 播放老师插播的多媒体的房间
 */
public interface IMultiMediaView {
    void createMultiMediaPresenter(Context context);

    /**
     * 多媒体画面的容器
     */
    void addMultiMediaViewContainer(ViewGroup container);

    void stopMultiMediaView();

    void releaseMultiMediaView();
}
