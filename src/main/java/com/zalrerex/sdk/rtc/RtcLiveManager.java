/*
 * Adds mic-link RTC handling to the live manager for mix-mode rooms. Once the base statistical
 * config has been applied, it reads the user camera info and builds an RtcPresenter. liveStart
 * then either connects RTC for the current user or records the users already up, and liveStop,
 * reset and release tear that state down. The presenter reports back through the listener
 * interfaces implemented here. These set or toggle VideoModeManager feature bits, pause or resume
 * command sync on liveCmdDispatcher, switch between the live desktop or camera stream and RTC, and
 * pass status on to an app listener. Award events go to a listener registered by the app.
 */
package com.zalrerex.sdk.rtc;

import android.content.Context;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.consts.LiveModeType;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.presenter.IMultiMediaViewDispatcher;
import com.zalrerex.sdk.presenter.InterActionDispatcher;
import com.zalrerex.sdk.presenter.InterActionEmitter;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.presenter.live.LiveVideoViewPresenterImpl;
import com.zalrerex.sdk.rtc.desktop.DesktopViewManager;
import com.zalrerex.sdk.rtc.whiteboard.DrawPowerDispatcher;
import com.zalrerex.sdk.rtc.entity.AwardEntity;
import com.zalrerex.sdk.rtc.entity.RtcInfo;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.entity.UserCameraInfo;
import com.zalrerex.sdk.rtc.impl.AwardEmitter;
import com.zalrerex.sdk.rtc.interfaces.OnAwardListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcStatusListener;
import com.zalrerex.sdk.rtc.interfaces.OnWhiteboardPowerListener;
import com.zalrerex.utils.HandlerUtil;

import java.util.Map;

public class RtcLiveManager extends LiveManager implements RtcController.OnRtcJoinAndFirstFrameListener,
        DesktopViewManager.DesktopSwitchListener, AwardEmitter.OnInnerAwardListener,
        OnRtcStatusListener, RtcSignalDispatcher.RtcUserListener {
    /**
     * Stays null until initRtcPresenter runs, which happens only in mix mode with camera info
     * present; callers guard against null, except the callbacks that the presenter itself raises.
     */
    protected RtcPresenter rtcPresenter;
    //奖励类
    protected AwardEmitter awardEmitter;

    private boolean flag;
    /**
     * Taken from liveInitInfo in mix mode; cleared on stop and release, and set to null by reset.
     */
    private UserCameraInfo userCameraInfo;

    //接口分发类
    private InterActionDispatcher interActionDispatcher;
    /**
     * Created around the dispatcher in initPresenters and destroyed on release.
     */
    private InterActionEmitter interActionEmitter;

    //Rtc的状态监听器
    private OnRtcStatusListener rtcStatusListener;

    public RtcLiveManager(Context ctx) {
        super(ctx);
    }

    @Override
    protected void applyStatisticalConfig() throws IllegalAccessException {
        // The base config runs first; everything after the mode check applies only to mix rooms.
        super.applyStatisticalConfig();

        if (MtConfig.modeType != LiveModeType.MIX)
            return;

        if (liveInitInfo != null)
            userCameraInfo = liveInitInfo.getUserCameraInfo();

        // Gives the command dispatcher mode type 6 for mix rooms, even if the camera info later
        // turns out to be missing.
        if (liveCmdDispatcher != null)
            liveCmdDispatcher.setModeType(6);

        // Without camera info the presenter is never built, so every later RTC call hits its null
        // guard.
        if (userCameraInfo == null) {
            ZalreRexLogger.e("UserCameraInfo is null");
            return;
        }

        // The interaction list is dispatched before the presenter is created.
        if (interActionDispatcher != null)
            interActionDispatcher.dispatchInterActionList(liveInitInfo.getInterActionList());

        initRtcPresenter();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // The award emitter reports back to receive(); the interaction emitter wraps the
        // dispatcher, which setMultiMediaDispatcher configures later.
        awardEmitter = new AwardEmitter();
        awardEmitter.setAwardListener(this);
        interActionDispatcher = new InterActionDispatcher();
        interActionEmitter = new InterActionEmitter(interActionDispatcher);
    }

    private void initRtcPresenter() {
        // Listeners are wired up only once; later calls reuse the presenter and only re-run init
        // with the current live id and camera info.
        if (rtcPresenter == null) {
            rtcPresenter = new RtcPresenter();
            // The cast requires the video dispatcher to be the live implementation.
            rtcPresenter.setDesktopVideoContainer(((LiveVideoViewPresenterImpl) videoDispatcher).getDesktopVideoContainer());
            rtcPresenter.setLiveCmdDispatcher(liveCmdDispatcher);
            rtcPresenter.setOnRtcJoinAndFirstFrameListener(this);

            // The app's status listener is registered under key 4112; it may be null, and each
            // forwarding method below checks for that.
            rtcStatusListener = (OnRtcStatusListener) ListenerManager.getInstance().getListener(4112);

            OnWhiteboardPowerListener powerListener = (OnWhiteboardPowerListener) ListenerManager.getInstance().getListener(4101);
            // Draw-power events go through a dispatcher that combines the presenter, the
            // whiteboard presenter and the app listener registered under 4101.
            rtcPresenter.setOnInnerDrawPowerListener(
                    new DrawPowerDispatcher(rtcPresenter, (WhiteboardPresenterImpl) whiteboardDispatcher, powerListener)
            );
            rtcPresenter.setOnInnerRtcListener(this);
            rtcPresenter.setOnDesktopModeChangeListener(this);
            rtcPresenter.setOnRtcStatusListener(this);
        }
        rtcPresenter.init(context, liveId, userCameraInfo, true);
    }

    /**
     * 通知服务器用户下麦
     *
     * @param callback 回调
     */
    public void sendUpUserLeave(Callback callback) {
        // With no presenter the caller gets success(0) at once, without any server request.
        if (rtcPresenter == null) {
            if (callback != null)
                callback.success(0);
            return;
        }
        rtcPresenter.sendUpUserLeave(callback);
    }

    /**
     * 将MultiMediaDispatcher设置给InterActionDispatcher
     *
     * @param multiMediaViewDispatcher 将该实例交给InterActionDispatcher
     */
    public void setMultiMediaDispatcher(IMultiMediaViewDispatcher multiMediaViewDispatcher) {
        // Ignored until initPresenters has created the dispatcher.
        if (interActionDispatcher == null)
            return;

        interActionDispatcher.setMultiMediaDispatcher(multiMediaViewDispatcher);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setCameraStatus(boolean enable) {
        // Does nothing until the presenter exists; the same holds for the microphone setter.
        if (rtcPresenter == null)
            return;

        rtcPresenter.setCameraDeviceStatus(enable);
    }

    public void setMicrophoneStatus(boolean enable) {
        if (rtcPresenter == null)
            return;

        rtcPresenter.setMicroPhoneDeviceStatus(enable);
    }

    public RtcOperatorProxy getRtcOperatorProxy() {
        // Returns null when RTC was never initialized; getRtcInfo behaves the same way.
        return rtcPresenter != null ? rtcPresenter.getRtcOperatorProxy() : null;
    }

    public RtcInfo getRtcInfo() {
        return rtcPresenter != null ? rtcPresenter.getRtcInfo() : null;
    }

    @Override
    public void receive(AwardEntity awardEntity) {
        // The award is passed on only when an app listener is registered under 4103.
        if (ListenerManager.getInstance().isContainsListener(4103)) {
            ((OnAwardListener)ListenerManager.getInstance().getListener(4103)).receiveAward(awardEntity);
        }
    }


    @Override
    public void liveStart() {
        super.liveStart();

        if (MtConfig.modeType != LiveModeType.MIX)
            return;

        // Without camera info initialization was skipped, so there is nothing to start.
        if (userCameraInfo == null)
            return;

        //当前用户已上麦：停止同步视频指令并连接Rtc
        if (userCameraInfo.isCurrentUserUp()) {
            if (liveCmdDispatcher != null) {
                // While the current user is up, live video commands are neither synced nor
                // applied, leaving the picture to RTC.
                liveCmdDispatcher.setIsCmdSync(false);
                liveCmdDispatcher.setIsInterceptVideoCmd(true);
            }

            // Sets feature bit 2 in the video mode.
            VideoModeManager.orModeFeature(2);

            // MtConfig.xid must be numeric; any other value makes parseInt throw
            // NumberFormatException here.
            int xid = Integer.parseInt(MtConfig.xid);
            RtcUserEntity upUserEntity = userCameraInfo.getUpUserEntity(xid);
            if (rtcPresenter != null)
                rtcPresenter.connectRtc(upUserEntity);

            // The live camera stream stops once the RTC connection has been requested.
            if (videoDispatcher != null)
                videoDispatcher.cameraVideoStop();
        } else {
            //当前用户未上麦时，记录已上麦的用户
            Map<Integer, RtcUserEntity> upUserEntityHashMap = userCameraInfo.getUpUserEntityHashMap();
            if (upUserEntityHashMap != null && !upUserEntityHashMap.isEmpty()) {
                for (Map.Entry<Integer, RtcUserEntity> upUserEntity : upUserEntityHashMap.entrySet()) {
                    RtcUserEntity userEntity = upUserEntity.getValue();
                    // Null entries are skipped; each user who is already up is added with the flag
                    // set to true.
                    if (rtcPresenter != null && userEntity != null)
                        rtcPresenter.addUpUserEntity(userEntity, true);
                }
            }
        }

        // Runs in both branches, after the up users have been recorded.
        if (rtcPresenter != null)
            rtcPresenter.handlerInitStatus();
    }

    @Override
    public void liveStop() {
        super.liveStop();
        if (userCameraInfo != null)
            userCameraInfo.clear();

        if (rtcPresenter != null) {
            // Disconnects before clearing the presenter's state.
            rtcPresenter.disConnectRtc();
            rtcPresenter.clear();
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (rtcPresenter != null)
            rtcPresenter.reset();
        // Set to null so the next applyStatisticalConfig reads fresh camera info.
        userCameraInfo = null;
    }

    @Override
    public void release() {
        super.release();

        // The base-class presenters are destroyed after the base release has run.
        announcePresenter.destroy();
        broadcastPresenter.destroy();
        lotteryPresenter.destroy();
        questionPresenter.destroy();
        if (interActionEmitter != null)
            interActionEmitter.destroy();

        if (userCameraInfo != null)
            userCameraInfo.clear();
        if (rtcPresenter != null)
            rtcPresenter.release();
    }

    /*****************************************RtcEventListener************************************************/

    @Override
    public void onJoinChannelSuccess() {
        //加入频道成功时，若直播间已处于桌面模式，则改由Rtc播放桌面
        if (VideoModeManager.getCurrentMode() == 3) {
            // When the room is already in desktop mode, the mode lock is held while the live
            // desktop stream stops and the RTC desktop starts.
            VideoModeManager.lock();
            videoDispatcher.stopShareDesktopVideo();
            rtcPresenter.dispatchStartRtcDesktop();
            VideoModeManager.unLock();
        } else {
            // Otherwise, a desktop command that arrived before the join is replayed now.
            if (rtcPresenter.hasDelayDesktopCmd())
                rtcPresenter.dispatchStartRtcDesktop();
        }

        // Sends quality statistic type 1, which a reconnect also sends, and then tells the
        // video-mode listener.
        QualityStatistical.getInstance().startSendStatistical("", 1);
        videoModeSwitchSuccess();
    }

    @Override
    public void onUp(boolean isMain, RtcUserEntity userEntity) {
        // Only the main user going up changes local video; other users are ignored here.
        if (isMain) {
            RtcStatisticsReporter.onRtcUp();
            // This is the mode after setting bit 2; if it is exactly 2, the live camera stream
            // stops, otherwise a current mode of 3 moves the desktop to RTC under the lock.
            int videoMode = VideoModeManager.orModeFeature(2);

            if (liveCmdDispatcher != null) {
                liveCmdDispatcher.setIsCmdSync(false);
                liveCmdDispatcher.setIsInterceptVideoCmd(true);
            }

            if (videoMode != 2) {
                if (VideoModeManager.getCurrentMode() == 3) {
                    //关闭正在播放的桌面视频
                    VideoModeManager.lock();
                    videoDispatcher.stopShareDesktopVideo();
                    rtcPresenter.dispatchStartRtcDesktop();
                    VideoModeManager.unLock();
                }
            } else {
                if (videoDispatcher != null)
                    videoDispatcher.cameraVideoStop();
            }
        }
    }

    @Override
    public void onDown(boolean isMain, RtcUserEntity userEntity) {
        resumeLocalVideo(isMain, userEntity);
    }

    @Override
    public void onKicked(boolean isMain, RtcUserEntity userEntity) {
        resumeLocalVideo(isMain, userEntity);
    }

    /**
     * 下麦或被踢时恢复桌面或摄像头视频
     *
     * @param isMain     为false时不处理
     * @param userEntity 用户信息
     */
    private void resumeLocalVideo(boolean isMain, RtcUserEntity userEntity) {
        // A remote user going down or being kicked leaves local video alone.
        if (!isMain)
            return;

        if (liveCmdDispatcher != null) {
            // Undoes onUp: live commands are synced again and no longer intercepted.
            liveCmdDispatcher.setIsCmdSync(true);
            liveCmdDispatcher.setIsInterceptVideoCmd(false);
        }

        RtcStatisticsReporter.onRtcDown();
        // A result of 1 after xorModeFeature(2) resumes the live desktop stream; any other value
        // restarts the camera stream.
        int videoMode = VideoModeManager.xorModeFeature(2);

        if (videoMode == 1) {
            if (videoDispatcher != null)
                videoDispatcher.startShareDesktopVideo(MtConfig.videoCmd);
        } else {
            if (videoDispatcher != null) {
                //开启摄像头视频后，稍作延迟再打开摄像头
                videoDispatcher.cameraVideoStart(MtConfig.videoCmd);

                // OpenCameraTask runs on the main handler 1000 ms after the camera stream has
                // started.
                HandlerUtil.getMainHandler().postDelayed(new OpenCameraTask(this), 1000);
            }
        }
    }

    @Override
    public void onRejectApply() {
    }

    @Override
    public void onDesktopSuccess() {
    }

    @Override
    public void startRtcDesktop() {
        RtcStatisticsReporter.switchToDesktop();
        // Sets bit 1 when RTC switches to the desktop.
        VideoModeManager.orModeFeature(1);
    }

    @Override
    public void stopRtcDesktop(boolean isJoinChannelSuccess) {
        RtcStatisticsReporter.switchToVideoMode();
        // xorModeFeature(1) is applied only when the stop was not triggered by a channel join.
        if (!isJoinChannelSuccess)
            VideoModeManager.xorModeFeature(1);
    }

    @Override
    public void videoModeSwitchSuccess() {
        // The listener under 4116 may not be registered.
        OnVideoChangeListener listener = (OnVideoChangeListener) ListenerManager.getInstance().getListener(4116);
        if (listener != null)
            listener.onVideoModeChanged();
    }

    /**********************************************OnRtcStatusListener*************************************************/
    @Override
    public void onOpen() {
        if (rtcStatusListener == null)
            return;

        rtcStatusListener.onOpen();
    }

    @Override
    public void onClose() {
        if (rtcStatusListener == null)
            return;

        rtcStatusListener.onClose();
    }

    @Override
    public void onConnectionInterrupted() {
        // Quality statistic type 5 is recorded on every interruption, even without an app
        // listener.
        QualityStatistical.getInstance().startSendStatistical("", 5);

        if (rtcStatusListener == null)
            return;

        rtcStatusListener.onConnectionInterrupted();
    }

    @Override
    public void onReConnectSuccess() {
        // Type 1 is sent again after a reconnect, the same as after a successful join.
        QualityStatistical.getInstance().startSendStatistical("", 1);

        if (rtcStatusListener == null)
            return;

        rtcStatusListener.onReConnectSuccess();
    }
}
