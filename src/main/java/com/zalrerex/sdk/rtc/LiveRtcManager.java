/*
 * Runs the RTC side of a live room on top of BaseLiveManager. init builds the award, interaction
 * and mode-change helpers and subscribes to the socket's connect event. prepareInitCommands reads
 * the camera info from the init data and builds an RtcPresenter that reports back to this object,
 * and liveStart then connects RTC with it. Presenter events (join, up/down, kick, connection
 * state, desktop switches) return through the implemented callbacks and go to quality statistics,
 * VideoModeManager feature flags, or listeners looked up by numeric key in ListenerManager.
 * liveStop, reset and release each tear down a different share of that state.
 */
package com.zalrerex.sdk.rtc;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.presenter.BaseLiveManager;
import com.zalrerex.sdk.presenter.IMultiMediaViewDispatcher;
import com.zalrerex.sdk.presenter.InterActionDispatcher;
import com.zalrerex.sdk.presenter.InterActionEmitter;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.WhiteboardDispatcher;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.rtc.desktop.DesktopViewManager;
import com.zalrerex.sdk.rtc.whiteboard.DrawPowerDispatcher;
import com.zalrerex.sdk.rtc.entity.AwardEntity;
import com.zalrerex.sdk.rtc.entity.RtcInfo;
import com.zalrerex.sdk.rtc.entity.RtcInfoRepository;
import com.zalrerex.sdk.rtc.entity.RtcSpeakerEntity;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.entity.UserCameraInfo;
import com.zalrerex.sdk.rtc.impl.AwardEmitter;
import com.zalrerex.sdk.rtc.impl.LiveModeChangePresenterImpl;
import com.zalrerex.sdk.rtc.interfaces.OnAwardListener;
import com.zalrerex.sdk.rtc.interfaces.OnLiveModeChangeListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcSpeakerInfoListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcStatusListener;
import com.zalrerex.sdk.rtc.interfaces.OnWhiteboardPowerListener;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.checkNetUtil.CheckNetSpeed;

import io.socket.emitter.Emitter;

public class LiveRtcManager extends BaseLiveManager implements RtcController.OnRtcJoinAndFirstFrameListener,
        DesktopViewManager.DesktopSwitchListener, AwardEmitter.OnInnerAwardListener, OnRtcStatusListener,
        RtcSignalDispatcher.RtcUserListener {
    /**
     * Stays -1 until prepareInitCommands copies the page mode from the camera info, so
     * getLivePageMode returns -1 before initialization.
     */
    protected int livePageMode = -1;
    /**
     * Created only by dispatchInitialData, and only when the init data carries camera info, which
     * is why every delegating method checks it for null first.
     */
    protected RtcPresenter rtcPresenter;
    protected RtcSpeakerEntity rtcSpeakerEntity;

    /**
     * Looked up from ListenerManager when the presenter is built and set to null in release; the
     * status callbacks check rtcStatusListener for null before forwarding.
     */
    protected OnWhiteboardPowerListener whiteboardPowerListener;
    protected OnRtcStatusListener rtcStatusListener;
    protected AwardEmitter awardEmitter;
    /**
     * Kept so that a presenter created later still receives it; setDesktopViewContainer may
     * therefore run before or after the presenter exists.
     */
    private ViewGroup desktopContainer;
    /**
     * Set in prepareInitCommands and liveStart, emptied with clear() in liveStop and dropped in
     * reset; autoApply does nothing while it is null.
     */
    private UserCameraInfo userCameraInfo;
    private InterActionDispatcher interActionDispatcher;
    private InterActionEmitter interActionEmitter;
    private LiveModeChangePresenterImpl liveModeChangePresenter;
    private OnVideoChangeListener videoChangeListener;

    public LiveRtcManager(Context context) {
        super(context);
    }

    private void notifyVideoModeChanging(int src, int dest) {
        final OnVideoChangeListener listener = getVideoChangeListener();
        if (listener != null) {
            listener.onVideoModeChanging(src, dest);
        }
    }

    /**
     * Builds and wires the presenter only on the first call, registering this object for
     * join/first-frame, status, user and desktop-switch events. init runs on every call, so a
     * repeated prepareInitCommands re-initializes the same presenter with the current liveId and
     * camera info.
     */
    private void dispatchInitialData() {
        if (rtcPresenter == null) {
            rtcPresenter = new RtcPresenter();
            rtcPresenter.setDesktopVideoContainer(desktopContainer);
            rtcPresenter.setOnDesktopModeChangeListener(this);
            rtcPresenter.setLiveCmdDispatcher(liveCmdDispatcher);

            rtcPresenter.setOnRtcJoinAndFirstFrameListener(this);
            rtcPresenter.setOnRtcStatusListener(this);
            rtcPresenter.setOnInnerRtcListener(this);
            rtcStatusListener = (OnRtcStatusListener) ListenerManager.getInstance().getListener(4112);
            whiteboardPowerListener = (OnWhiteboardPowerListener) ListenerManager.getInstance().getListener(4101);

            // The cast requires the whiteboard dispatcher passed to init to be a
            // WhiteboardPresenterImpl, as LiveRtcSdk supplies; any other type throws
            // ClassCastException here.
            rtcPresenter.setOnInnerDrawPowerListener(new DrawPowerDispatcher(rtcPresenter, (WhiteboardPresenterImpl)
                    whiteboardDispatcher, whiteboardPowerListener));
        }
        rtcPresenter.init(context, liveId, userCameraInfo);
    }

    private void applyConfig() {
        // Every reported socket connection re-runs autoApply, which re-checks all its conditions
        // each time.
        SocketManager.getInstance().on("custom:connect:success", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                autoApply();
            }
        });
    }

    /**
     * Applies to go up only when auto-up is 1, the initial live status is "start", the socket is
     * connected and the current user is not already up. It is synchronized because the socket
     * listener thread and onJoinChannelSuccess both call it.
     */
    synchronized final void autoApply() {
        if (userCameraInfo != null && userCameraInfo.getAutoUp() == 1 && "start".equals
                (initLiveStatus) && SocketManager.getInstance().connected() && !userCameraInfo
                .isCurrentUserUp()) {

            // Returns without applying while the repository reports apply status 2.
            if (RtcInfoRepository.getInstance().getUserApplyStatus() == 2) {
                return;
            }
            ZalreRexLogger.i("自动申请上讲台");
            RtcOperatorProxy rtcOperatorProxy = getRtcOperatorProxy();
            if (rtcOperatorProxy != null) {
                // A null callback means the outcome of this automatic apply is not reported back
                // here.
                rtcOperatorProxy.apply(null);
            }
        }
    }

    /**
     * Returns null unless something is registered under key 4116, so callers need only a null
     * check.
     */
    private OnVideoChangeListener getVideoChangeListener() {
        if (!ListenerManager.getInstance().isContainsListener(4116)) return null;
        return (OnVideoChangeListener) ListenerManager.getInstance().getListener(4116);
    }

    @Override
    protected void prepareInitCommands() throws IllegalAccessException {
        // The action stored here is the value autoApply compares against "start".
        if (roomInfo != null) {
            initLiveStatus = roomInfo.getAction();
        }

        // Turns command sync off and intercepts video commands; liveStart repeats the same two
        // calls.
        if (liveCmdDispatcher != null) {
            liveCmdDispatcher.setIsCmdSync(false);
            liveCmdDispatcher.setIsInterceptVideoCmd(true);
            CheckNetSpeed.getInstance().setType(5);
        }

        // Unlike liveStart, this assumes liveInitInfo is non-null.
        userCameraInfo = liveInitInfo.getUserCameraInfo();
        if (userCameraInfo != null) {
            dispatchInitialData();
            livePageMode = userCameraInfo.getPageMode();
            rtcSpeakerEntity = userCameraInfo.getRtcSpeakerEntity();
            // The mode-change presenter is created in init, so nothing is pushed to it if init has
            // not run.
            if (liveModeChangePresenter != null) {
                liveModeChangePresenter.setLiveModeChange(userCameraInfo.getPageMode());
            }
            if (liveModeChangePresenter != null) {
                liveModeChangePresenter.setSpeakerInfo(rtcSpeakerEntity);
            }
        }

        if (operatorsDispatcher != null) {
            operatorsDispatcher.onInitSuccess();
        }

        // 获取步骤
        sendStepCommands();

        // 获取互动列表
        if (interActionDispatcher != null) {
            interActionDispatcher.dispatchInterActionList(liveInitInfo.getInterActionList());
        }
    }

    public int getLivePageMode() {
        return livePageMode;
    }

    /**
     * Reads the shared repository singleton, so the value is not tied to this manager instance.
     */
    public RtcInfo getRtcInfo() {
        return RtcInfoRepository.getInstance().getRtcInfo();
    }

    /**
     * 获取直播操作代理对象
     */
    public RtcOperatorProxy getRtcOperatorProxy() {
        if (rtcPresenter == null) return null;
        return rtcPresenter.getRtcOperatorProxy();
    }

    public RtcSpeakerEntity getRtcSpeakerEntity() {
        return rtcSpeakerEntity;
    }

    /**
     * Calls the base init, then registers for socket connects and creates the award, interaction
     * and mode-change helpers that later calls rely on.
     */
    @Override
    public void init(WhiteboardDispatcher whiteboardDispatcher, VideoDispatcher videoDispatcher,
                     LiveOperatorsDispatcher operatorsDispatcher) {
        super.init(whiteboardDispatcher, videoDispatcher, operatorsDispatcher);
        applyConfig();
        awardEmitter = new AwardEmitter();
        awardEmitter.setAwardListener(this);
        interActionDispatcher = new InterActionDispatcher();
        interActionEmitter = new InterActionEmitter(interActionDispatcher);
        liveModeChangePresenter = new LiveModeChangePresenterImpl();
    }

    @Override
    public void liveStart() {
        super.liveStart();

        // Without camera info the method returns before RTC is connected and before the RTC mode
        // feature is set.
        if (liveInitInfo == null || liveInitInfo.getUserCameraInfo() == null) {
            return;
        }
        userCameraInfo = liveInitInfo.getUserCameraInfo();
        liveCmdDispatcher.setIsCmdSync(false);
        liveCmdDispatcher.setIsInterceptVideoCmd(true);

        RtcInfoRepository.getInstance().setAutoUp(userCameraInfo.getAutoUp());
        RtcInfoRepository.getInstance().setAllowApply(userCameraInfo.isAllowApply());

        // MtConfig.xid must parse as an int; a non-numeric value throws NumberFormatException.
        final RtcUserEntity rtcUserEntity = userCameraInfo == null ? null :
                userCameraInfo.getUpUserEntity(Integer.parseInt(MtConfig.xid));
        //标记当前处于rtc模式
        VideoModeManager.orModeFeature(2);
        // The presenter is null if prepareInitCommands found no camera info; then the mode feature
        // is still set but no connection is made.
        if (rtcPresenter != null) {
            rtcPresenter.handlerInitStatus();
            rtcPresenter.connectRtc(rtcUserEntity);
        }
    }

    @Override
    public void liveStop() {
        super.liveStop();
        // Camera info is emptied but the object is kept, and the presenter is disconnected and
        // cleared but kept, so a later dispatchInitialData re-inits it instead of rebuilding it.
        if (userCameraInfo != null) {
            userCameraInfo.clear();
        }
        if (rtcPresenter != null) {
            rtcPresenter.disConnectRtc();
            rtcPresenter.clear();
        }
    }

    @Override
    public void onClose() {
        if (rtcStatusListener == null) {
            return;
        }
        rtcStatusListener.onClose();
    }

    @Override
    public void onConnectionInterrupted() {
        // Statistics are sent before the listener check, so they are reported even when no status
        // listener is registered.
        QualityStatistical.getInstance().startSendStatistical("", 5);
        if (rtcStatusListener == null) {
            return;
        }
        rtcStatusListener.onConnectionInterrupted();
    }

    @Override
    public void onDesktopSuccess() {
    }

    @Override
    public void onDown(boolean currentUid, RtcUserEntity userEntity) {
        // Only the current user's own down event is reported to statistics; other users' changes
        // are ignored.
        if (!currentUid) {
            return;
        }
        RtcStatisticsReporter.onRtcDown();
    }

    @Override
    public void onJoinChannelSuccess() {
        // After joining, autoApply gets another chance because the socket may already have
        // connected before the channel was joined. Desktop sharing starts when the current mode is
        // 3 or the presenter reports a delayed desktop command. rtcPresenter is not null-checked
        // because only the presenter registered in dispatchInitialData calls this.
        QualityStatistical.getInstance().startSendStatistical("", 1);
        autoApply();
        if (VideoModeManager.getCurrentMode() == 3
                || rtcPresenter.hasDelayDesktopCmd()) {
            rtcPresenter.dispatchStartRtcDesktop();
        }
    }

    @Override
    public void onKicked(boolean isSelf, RtcUserEntity entity) {
        if (!isSelf) return;
        RtcStatisticsReporter.onRtcDown();
    }

    @Override
    public void onOpen() {
        if (rtcStatusListener == null) {
            return;
        }
        rtcStatusListener.onOpen();
    }

    @Override
    public void onReConnectSuccess() {
        QualityStatistical.getInstance().startSendStatistical("", 1);
        if (rtcStatusListener == null) {
            return;
        }
        rtcStatusListener.onReConnectSuccess();
    }

    @Override
    public void onRejectApply() {
    }

    @Override
    public void onUp(boolean currentUid, RtcUserEntity userEntity) {
        if (!currentUid) {
            return;
        }
        RtcStatisticsReporter.onRtcUp();
    }

    @Override
    public void receive(AwardEntity awardEntity) {
        // The award is dropped when no listener is registered under key 4103.
        if (ListenerManager.getInstance().isContainsListener(4103)) {
            OnAwardListener listener = (OnAwardListener) ListenerManager.getInstance().getListener(4103);
            listener.receiveAward(awardEntity);
        }
    }

    @Override
    public void release() {
        // The presenter reference itself is kept; only its resources are released, along with both
        // emitters and the listener and container references.
        super.release();
        if (rtcPresenter != null) {
            rtcPresenter.release();
        }
        if (awardEmitter != null) {
            awardEmitter.destroy();
        }
        if (interActionEmitter != null) {
            interActionEmitter.destroy();
        }
        whiteboardPowerListener = null;
        rtcStatusListener = null;
        desktopContainer = null;
    }

    @Override
    public void reset() {
        // Dropping the camera info makes autoApply a no-op until prepareInitCommands or liveStart
        // sets it again.
        super.reset();
        if (rtcPresenter != null) {
            rtcPresenter.reset();
        }
        userCameraInfo = null;
    }

    public void sendUpUserLeave(final Callback callback) {
        // Without a presenter the callback gets success(0) at once, so a caller waiting on it is
        // not left pending.
        if (rtcPresenter == null) {
            if (callback != null) {
                callback.success(0);
            }
            return;
        }
        rtcPresenter.sendUpUserLeave(callback);
    }

    public void setCameraDeviceStatus(boolean enable) {
        if (rtcPresenter == null) return;
        rtcPresenter.setCameraDeviceStatus(enable);
    }

    public void setDesktopViewContainer(ViewGroup desktopContainer) {
        this.desktopContainer = desktopContainer;
        if (rtcPresenter != null) {
            rtcPresenter.setDesktopVideoContainer(desktopContainer);
        }
    }

    public void setIsSupportRemoteBluetooth(boolean enable) {
    }

    public void setMicroPhoneDeviceStatus(boolean enable) {
        if (rtcPresenter == null) return;
        rtcPresenter.setMicroPhoneDeviceStatus(enable);
    }

    /**
     * interActionDispatcher is created in init, so this has effect only after init; LiveRtcSdk
     * calls it in that order.
     */
    public void setMultiMediaDispatcher(IMultiMediaViewDispatcher multiMediaDispatcher) {
        if (interActionDispatcher == null) return;
        interActionDispatcher.setMultiMediaDispatcher(multiMediaDispatcher);
    }

    public void setOnLiveModeChangeListener(OnLiveModeChangeListener listener) {
        if (liveModeChangePresenter != null) {
            liveModeChangePresenter.setOnLiveModeChangeListener(listener);
        }
    }

    public void setOnRtcSpeakerInfoListener(OnRtcSpeakerInfoListener listener) {
        if (liveModeChangePresenter != null) {
            liveModeChangePresenter.setOnRtcSpeakerInfoListener(listener);
        }
    }

    @Override
    public void startRtcDesktop() {
        RtcStatisticsReporter.switchToDesktop();
        VideoModeManager.orModeFeature(1);
    }

    @Override
    public void stopRtcDesktop(boolean isRestartDesktop) {
        RtcStatisticsReporter.switchToVideoMode();
        VideoModeManager.xorModeFeature(1);
    }

    @Override
    public void videoModeSwitchSuccess() {
        final OnVideoChangeListener listener = getVideoChangeListener();
        if (listener != null) {
            listener.onVideoModeChanged();
        }
    }
}
