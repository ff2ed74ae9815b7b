/*
 * Base for both live and playback rooms: init stores the context and token, copies the token and a
 * user agent into the global MtConfig, and initializes the shared HttpManager; load then lets the
 * subclass record its play type, marks the room joined and hands off to initLive. The whiteboard
 * and video presenters are not created here, so every method that touches one checks it for null
 * first and otherwise does nothing or returns a default. Lifecycle hooks keep the playing, joined
 * and reloadOnResume flags, and release clears joined, playing and the desktop video container.
 */
package com.zalrerex.sdk.live;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.utils.CommonUtil;

/**
 * 直播和点播共用的房间: 令牌、白板与视频, 以及与界面生命周期相关的加载
 */
public abstract class BaseLiveRoom {
    protected Context liveContext;
    /**
     * init sets this and MtConfig.token to the same value; it is public, so other code can change
     * one without the other.
     */
    public String mToken;
    protected WhiteboardPresenterImpl whiteboardPresenter;
    protected VideoViewPresenterImpl videoPresenter;
    protected LoadStateListener loadStateListener;
    /**
     * 视频是否在播放
     */
    protected boolean playing;
    /**
     * 是否已加载房间
     */
    protected boolean joined;
    /**
     * 暂停过的房间在恢复时重新加载
     */
    protected boolean reloadOnResume;
    protected boolean presenterReady;
    /**
     * Kept from setDesktopVideoContainer until release sets it back to null.
     */
    private ViewGroup desktopVideoContainer;
    /**
     * 白板与提示视图的容器, 及其所在的根容器
     */
    protected ViewGroup pageContainer;
    protected ViewGroup rootContainer;

    /**
     * Call before load: it overwrites the process-wide MtConfig token and user agent and
     * initializes the shared HttpManager with this context, so a second call replaces both globals
     * for every room.
     */
    public void init(Context context, String token) {
        liveContext = context;
        mToken = token;
        MtConfig.token = token;
        MtConfig.userAgent = CommonUtil.getUserAgent(context);
        HttpManager.getInstance().init(context);
    }

    /**
     * 加载房间
     */
    public void load() {
        // Order: the subclass records its play type first, then the room counts as joined before
        // initLive runs, so joined is already true even if initLive fails.
        setPlayType();
        joined = true;
        initLive();
    }

    protected abstract void setPlayType();

    protected abstract void initLive();

    public abstract void reload();

    public abstract void getNetworkList(OnGetNetworkChoicesCallback callback);

    public abstract void setNetwork(int sourceCode, NetItem item, OnSetNetworkCallback callback);

    public abstract ModuleConfigHelper getModuleConfigHelper();

    /**
     * @param whiteboardContainer 白板和提示视图的容器
     * @param videoContainer      视频的容器
     */
    protected void setContainers(ViewGroup whiteboardContainer, ViewGroup videoContainer) {
        // Each setter drops its container while its presenter is still null, so this must run
        // after the subclass has created the presenters.
        setWhiteboardContainer(whiteboardContainer);
        setVideoContainer(videoContainer);
    }

    /**
     * 子类在此把白板等视图放进容器
     *
     * @param desktopVideoContainer 桌面分享视频的容器
     */
    protected void initViews(ViewGroup container, ViewGroup desktopVideoContainer) {
    }

    public void setWhiteboardContainer(ViewGroup container) {
        if (whiteboardPresenter != null) whiteboardPresenter.setPPTContainer(container);
    }

    public void setVideoContainer(ViewGroup container) {
        if (videoPresenter != null) videoPresenter.setVideoContainer(container);
    }

    /**
     * 桌面分享视频的容器
     */
    public void setDesktopVideoContainer(ViewGroup container) {
        desktopVideoContainer = container;
    }

    public void setVideoScaleMode(int scaleMode) {
        if (videoPresenter != null) videoPresenter.setScaleMode(scaleMode);
    }

    public void showVideo() {
        if (videoPresenter != null) videoPresenter.showVideo();
    }

    public void hideVideo() {
        if (videoPresenter != null) videoPresenter.hideVideo();
    }

    public boolean isVideoShow() {
        return videoPresenter != null && videoPresenter.isVideoShow();
    }

    /**
     * 视频当前进度(秒)
     */
    public float getVideoFloatCurrentTime() {
        // The presenter's position is divided by 1000, e.g. 12500 gives 12.5 seconds; with no
        // presenter the result is 0.
        return videoPresenter == null ? 0 : videoPresenter.getCurrentPosition() / 1000f;
    }

    /**
     * Without a presenter the listener is dropped, not kept for later.
     */
    public void setOnVideoStatusChangeListener(final OnVideoStatusChangeListener listener) {
        if (videoPresenter == null) {
            return;
        }
        // The wrapper sets playing on status 2 before forwarding; no status here clears it, only
        // release does.
        videoPresenter.setOnVideoStatusChangeListener((status, msg) -> {
            if (status == 2) {
                playing = true;
            }
            listener.onVideoStatusChange(status, msg);
        });
    }

    public void onResume() {
    }

    /**
     * 暂停后房间已重置, 恢复时重新加载
     */
    public void onPause() {
        // Only raises the flag; this class never reads or clears it, so a subclass decides when
        // the reload happens.
        reloadOnResume = true;
    }

    public void onStop() {
        // Stops playback but keeps the presenter; release is what frees it.
        if (videoPresenter != null) videoPresenter.stop();
    }

    /**
     * Video is released before the whiteboard; the presenter fields and reloadOnResume are left as
     * they are.
     */
    public void release() {
        if (videoPresenter != null) videoPresenter.release();
        if (whiteboardPresenter != null) whiteboardPresenter.release();
        joined = false;
        playing = false;
        desktopVideoContainer = null;
    }

    /**
     * 房间加载结果
     */
    public interface LoadStateListener {
        void onLoadSuccess();

        void onLoadFail();
    }
}
