/*
 * Plays the teacher's camera or desktop-share stream in response to video commands and forwards
 * each start and stop to the VideoOperatorsDispatcher. Starting stores the raw command in
 * MtConfig.videoCmd and seeds MediaUrlConfig with the command's "x" address only when no stream is
 * set yet. It then plays whatever URL MediaUrlConfig resolves. Camera start and stop also notify
 * the listener registered under id 4116, passing MtConfig.modeType.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.VideoOperatorsDispatcher;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.model.bean.StreamBean;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

/**
 * 直播视频: 按老师的视频指令拉流或停止
 */
public class LiveVideoViewPresenterImpl extends VideoViewPresenterImpl implements VideoDispatcher {
    private final VideoOperatorsDispatcher dispatcher;

    public LiveVideoViewPresenterImpl(Context context, VideoOperatorsDispatcher dispatcher) {
        super(context);
        this.dispatcher = dispatcher;
    }

    /**
     * Looks up slot 4116 in ListenerManager. The cast assumes the slot holds an
     * OnVideoChangeListener, and nothing happens when it is empty.
     */
    private static void notifyVideo(boolean start) {
        OnVideoChangeListener listener = (OnVideoChangeListener) ListenerManager.getInstance().getListener(4116);
        if (listener == null) {
            return;
        }
        if (start) {
            listener.onVideoStart(MtConfig.modeType);
        } else {
            listener.onVideoStop(MtConfig.modeType);
        }
    }

    /**
     * 播放指令中的流(x 为拉流地址); 选过线路时用所选线路
     */
    private void playStream(String cmd) {
        MtConfig.videoCmd = cmd;
        MediaUrlConfig urlConfig = MediaUrlConfig.getInstance();
        // An existing stream wins, so a line chosen earlier is kept. Parsing "x" only happens when
        // none is set, and it fails with an exception if the command is not a JSON object or has
        // no string x.
        if (!urlConfig.hasStream()) {
            urlConfig.setStream(new StreamBean(JsonParser.parseString(cmd).getAsJsonObject().get("x").getAsString()));
        }
        urlConfig.requestUrl(this::play);
    }

    /**
     * 桌面分享的画面所在的容器, 即视频的容器
     */
    public ViewGroup getDesktopVideoContainer() {
        // The cast assumes the video view's parent is a ViewGroup. The result is null if the view
        // is not attached.
        return (ViewGroup) videoView.getParent();
    }

    @Override
    public void openCamera() {
        dispatcher.openCamera();
    }

    @Override
    public void cameraVideoStart(String cmd) {
        playStream(cmd);
        dispatcher.cameraVideoStart();
        openCamera();
        notifyVideo(true);
    }

    @Override
    public void cameraVideoStop() {
        stopVideo();
        dispatcher.cameraVideoStop();
        dispatcher.closeCamera();
        notifyVideo(false);
    }

    @Override
    public void startShareDesktopVideo(String cmd) {
        playStream(cmd);
        dispatcher.startShareDesktop();
    }

    @Override
    public void stopShareDesktopVideo() {
        stopShareDesktop();
        dispatcher.stopShareDesktop();
    }
}
