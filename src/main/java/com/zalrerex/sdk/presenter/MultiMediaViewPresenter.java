/*
 * Video presenter reused for media the teacher inserts. The view starts hidden; start shows it and
 * plays the address, and stop releases the player and hides the view again.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 多媒体的画面: 老师插播时显示并播放, 结束时停止并隐藏
 */
public class MultiMediaViewPresenter extends VideoViewPresenterImpl implements IMultiMediaViewDispatcher {

    public MultiMediaViewPresenter(Context context) {
        super(context);
        hideVideo();
    }

    public void addMultiMediaViewContainer(ViewGroup container) {
        setVideoContainer(container);
    }

    @Override
    public void startMultiMediaView(String url) {
        showVideo();
        play(url);
    }

    @Override
    public void stopMultiMediaView() {
        stop();
        hideVideo();
    }
}
