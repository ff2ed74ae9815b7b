/*
 * Exposes an RTC live room to the app by building a LiveRtcManager, a whiteboard presenter, a
 * toolbar widget and a multimedia presenter in init and linking them. The manager receives the
 * desktop container, the whiteboard presenter as its dispatcher, this room's operators dispatcher
 * and the multimedia presenter for interactions. Most public methods are null-guarded
 * pass-throughs to the manager. Kick, force-out, reload and pause stop the multimedia view before
 * or after the base class handles the event.
 */
package com.zalrerex.sdk.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.live.LiveRoom;
import com.zalrerex.sdk.presenter.IMultiMediaView;
import com.zalrerex.sdk.presenter.MultiMediaViewPresenter;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.rtc.entity.RtcInfo;
import com.zalrerex.sdk.rtc.entity.RtcSpeakerEntity;
import com.zalrerex.sdk.rtc.entity.VideoProfile;
import com.zalrerex.sdk.rtc.interfaces.OnLiveModeChangeListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcSpeakerInfoListener;
import com.zalrerex.sdk.widget.LiveToolbarWidget;
import com.zalrerex.sdk.widget.PopupWidget;

public class LiveRtcSdk extends LiveRoom<LiveRtcManager> implements IMultiMediaView {
    private MultiMediaViewPresenter multiMediaPresenter;
    /**
     * Built at construction around this room, handed to the manager in init and set to null in
     * release.
     */
    LiveOperatorsDispatcher operatorsDispatcher = new RtcLiveOperatorsDispatcher(this);

    /**
     * Takes the context from the container, so container must be non-null.
     */
    public LiveRtcSdk(ViewGroup container, ViewGroup desktopVideoContainer, String token) {
        init(container, desktopVideoContainer, token);
    }

    public LiveRtcSdk(Context context, ViewGroup container, ViewGroup desktopVideoContainer, String token) {
        init(context, container, desktopVideoContainer, token);
    }

    @Override
    public void OnMemberForceout() {
        stopMultiMediaView();
        super.OnMemberForceout();
    }

    @Override
    protected void initViews(ViewGroup container, ViewGroup desktopVideoContainer) {
        ZalreRexLogger.i("初始化视图");
        pageContainer = container;
        rootContainer = container;
        whiteboardPresenter.setPPTContainer(pageContainer);
        whiteboardPresenter.setWhiteboardLoadFailDrawable(MtConfig.pptLoadFailDrawable);
        popupPresenter = new PopupWidget(liveContext, pageContainer);
    }

    @Override
    public void addMultiMediaViewContainer(ViewGroup container) {
        // Does nothing before createMultiMediaPresenter has run or when the container is null.
        if (multiMediaPresenter == null || container == null) return;
        multiMediaPresenter.addMultiMediaViewContainer(container);
    }

    @Override
    public void createMultiMediaPresenter(Context context) {
        multiMediaPresenter = new MultiMediaViewPresenter(context);
    }

    public int getLivePageMode() {
        // Returns -1 without a manager, the same value the manager reports before its page mode is
        // known.
        if (manager == null) return -1;
        return manager.getLivePageMode();
    }

    public RtcInfo getRtcInfo() {
        if (manager == null) return null;
        return manager.getRtcInfo();
    }

    /**
     * 获取直播操作代理对象
     */
    public RtcOperatorProxy getRtcOperatorProxy() {
        if (manager == null) return null;
        return manager.getRtcOperatorProxy();
    }

    public RtcSpeakerEntity getRtcSpeakerEntity() {
        if (manager == null) return null;
        return manager.getRtcSpeakerEntity();
    }

    @Override
    public VideoProfile getVideoProfile() {
        return super.getVideoProfile();
    }

    /**
     * Order matters: whiteboardPresenter is created before initViews uses it, and the desktop
     * container is handed over before manager.init. The multimedia presenter is passed to the
     * manager only after manager.init, because that call creates the interaction dispatcher it is
     * attached to.
     */
    public void init(Context context, ViewGroup widgetContainer, ViewGroup desktopVideoContainer,
                     String params) {
        super.init(context, params);
        ZalreRexLogger.i("直播初始化");
        manager = new LiveRtcManager(context);
        whiteboardPresenter = new WhiteboardPresenterImpl(context);
        whiteboardPresenter.setPageCommandCallback(this);
        liveWidget = new LiveToolbarWidget(context, widgetContainer);
        initViews(widgetContainer, desktopVideoContainer);
        manager.setDesktopViewContainer(desktopVideoContainer);
        manager.init(whiteboardPresenter, null, operatorsDispatcher);
        createMultiMediaPresenter(context);
        addMultiMediaViewContainer(widgetContainer);
        manager.setMultiMediaDispatcher(multiMediaPresenter);
        manager.setOnMemberKickListener(this);
        manager.setOnMemberForceoutListener(this);
    }

    /**
     * 初始化方法
     *
     * @param containerWidget 容器组件
     */
    public void init(ViewGroup containerWidget, ViewGroup desktopVideoContainer, String token) {
        init(containerWidget.getContext(), containerWidget, desktopVideoContainer, token);
    }

    @Override
    public void onMemberKick() {
        ZalreRexLogger.i("被踢出课程");
        stopMultiMediaView();
        super.onMemberKick();
    }

    @Override
    public void onPause() {
        // Does nothing without a token or before joining. Otherwise the manager reset drops the
        // camera info and the whiteboard is cleared, so the next join starts from fresh init data.
        if (TextUtils.isEmpty(mToken)) {
            return;
        }
        if (!joined) {
            return;
        }
        super.onPause();
        stopMultiMediaView();
        manager.reset();
        if (whiteboardPresenter != null) {
            whiteboardPresenter.clear();
        }
    }

    @Override
    public void release() {
        // The base release runs first, then the multimedia presenter is released and the operators
        // dispatcher reference dropped.
        super.release();
        releaseMultiMediaView();
        operatorsDispatcher = null;
    }

    @Override
    public void releaseMultiMediaView() {
        if (multiMediaPresenter != null) multiMediaPresenter.release();
    }

    @Override
    public void reload() {
        stopMultiMediaView();
        super.reload();
    }

    public void sendUpUserLeave(final Callback callback) {
        // Mirrors the manager: with no manager the callback gets success(0) at once.
        if (manager == null) {
            if (callback != null) {
                callback.success(0);
            }
            return;
        }
        manager.sendUpUserLeave(callback);
    }

    public void setCameraDeviceStatus(boolean enable) {
        if (manager == null) return;
        manager.setCameraDeviceStatus(enable);
    }

    @Override
    public void setDesktopVideoContainer(ViewGroup desktopVideoContainer) {
        super.setDesktopVideoContainer(desktopVideoContainer);
        if (manager != null)
            manager.setDesktopViewContainer(desktopVideoContainer);
    }

    public void setIsSupportRemoteBluetooth(boolean enable) {
        if (manager == null) return;
        manager.setIsSupportRemoteBluetooth(enable);
    }

    /**
     * Moves the toolbar widget into the given container and then calls onInitSuccess; it does
     * nothing if no widget exists.
     */
    public void setLiveStatusViewController(ViewGroup container) {
        if (liveWidget == null) return;
        liveWidget.setContainer(container);
        onInitSuccess();
    }

    public void setMicroPhoneDeviceStatus(boolean enable) {
        if (manager == null) return;
        manager.setMicroPhoneDeviceStatus(enable);
    }

    public void setMultiMediaViewContainer(ViewGroup container) {
        // A null container is ignored rather than passed on.
        if (container == null) return;
        addMultiMediaViewContainer(container);
    }

    public void setOnLiveModeChangeListener(OnLiveModeChangeListener listener) {
        if (manager != null) manager.setOnLiveModeChangeListener(listener);
    }

    public void setOnRtcSpeakerInfoListener(OnRtcSpeakerInfoListener listener) {
        if (manager != null) manager.setOnRtcSpeakerInfoListener(listener);
    }

    @Override
    public void setVideoScaleMode(int mode) {
    }

    @Override
    public void stopMultiMediaView() {
        if (multiMediaPresenter == null) return;
        multiMediaPresenter.stopMultiMediaView();
    }
}
