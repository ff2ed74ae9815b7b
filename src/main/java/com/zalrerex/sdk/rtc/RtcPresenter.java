/*
 * Coordinates a real-time audio/video session: it builds an RtcController lazily in init, turns
 * incoming signals (up, down, kick, open or close audio and video, global status, invites, draw
 * power) into controller calls, and reports the results to outside listeners. The constructor sets
 * up the media operator and its proxy, the signal dispatcher and the desktop-share objects, so
 * those exist before init runs. The applying status kept in RtcInfoRepository decides much of the
 * flow, with 2 meaning approved. The isInteractive flag, taken from isMix, switches between
 * audience-mode and connect-on-up behaviour. Teardown runs as clear, then reset, then release,
 * each doing more than the one before.
 */
package com.zalrerex.sdk.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.common.utils.StringUtil;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpObserver;
import com.zalrerex.sdk.module.GlobalEntity;
import com.zalrerex.sdk.presenter.live.LiveCmdDispatcher;
import com.zalrerex.sdk.rtc.desktop.DesktopShareController;
import com.zalrerex.sdk.rtc.desktop.DesktopViewManager;
import com.zalrerex.sdk.rtc.entity.RtcInfo;
import com.zalrerex.sdk.rtc.entity.RtcInfoRepository;
import com.zalrerex.sdk.rtc.entity.RtcInviteEntity;
import com.zalrerex.sdk.rtc.entity.RtcRespondInviteEntity;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.entity.UserCameraInfo;
import com.zalrerex.sdk.rtc.impl.RtcEmitter;
import com.zalrerex.sdk.rtc.interfaces.OnRtcMediaStatusListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcMemberListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcStatusListener;
import com.zalrerex.whiteboard.util.DrawableIDGenerateTool;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.List;

public class RtcPresenter implements RtcController.OnRtcJoinAndFirstFrameListener,
        DesktopViewManager.DesktopSwitchListener,
        RtcMediaOperator.MediaOperatorListener, OnRtcStatusListener,
        RtcSignalDispatcher.RtcDrawPowerListener, RtcSignalDispatcher.RtcInviteListener,
        RtcSignalDispatcher.RtcStreamListener, RtcSignalDispatcher.RtcMediaListener {

    /**
     * Null until init runs, so most public methods check it first and quietly do nothing before
     * then.
     */
    RtcController rtcController;
    DesktopShareController desktopDispatcher;
    /**
     * Media state machine that decides whether a global status really changes this user's media.
     * It is created once in the constructor and is wrapped by rtcOperatorProxy.
     */
    RtcMediaOperator rtcStateMachine;
    RtcOperatorProxy rtcOperatorProxy;
    /**
     * Recreated on every init and destroyed in reset; it parses through innerRtcPlatform, so
     * parsed signals come back to this presenter.
     */
    RtcEmitter rtcEmitter;
    RtcSignalDispatcher innerRtcPlatform;
    DesktopViewManager rtcDesktop;
    /**
     * Startup snapshot passed to init; handlerInitStatus and onJoinChannelSuccess read it, and
     * reset sets it back to null.
     */
    private UserCameraInfo cameraInfo;
    /**
     * Copied from isMix in init. When true, going up connects to the RTC channel and going down
     * disconnects and clears caches. When false, going down only switches the controller to
     * audience.
     */
    private boolean isInteractive;
    /**
     * Both device flags start true and are set from outside. When one is false, system open or
     * close signals for that medium are only reported over HTTP and not applied locally.
     */
    private boolean cameraDeviceStatus = true;
    private boolean microphoneDeviceStatus = true;

    RtcSignalDispatcher.RtcUserListener innerRtcListener;
    RtcSignalDispatcher.RtcDrawPowerListener innerDrawPowerListener;
    RtcController.OnRtcJoinAndFirstFrameListener joinAndFirstFrameListener;
    DesktopViewManager.DesktopSwitchListener desktopModeChangeListener;
    LiveCmdDispatcher liveCmdDispatcher;

    private final int audienceRole = 1;
    private final int presenterRole = 2;

    OnRtcMediaStatusListener mediaStatusListener;
    OnRtcMemberListener memberListener;
    OnRtcStatusListener statusListener;

    /**
     * Order matters: the operator proxy and listeners from ListenerManager must exist before the
     * dispatcher and the desktop manager route callbacks to this object. The controller itself is
     * not built until init.
     */
    public RtcPresenter() {
        initOperatorProxy();
        DrawableIDGenerateTool.setIDGenerator(new DrawableIDGenerator());
        initListeners();
        initInnerRtc();
        initDesktop();
    }

    private void initDesktop() {
        if (rtcDesktop == null) {
            rtcDesktop = new DesktopViewManager();
            // A new desktop manager is stopped with false right away, before the switch listener
            // is attached, so this first stop is not forwarded to desktopModeChangeListener.
            rtcDesktop.stopRtcDesktop(false);
            rtcDesktop.setSwitchListener(this);
            desktopDispatcher = new DesktopShareController(rtcDesktop, true);
            //回调
            rtcDesktop.setViewFactory(new DesktopViewManager.DesktopViewFactory() {
                @Override
                public View onCreateDesktop() {
                    // The factory is read lazily, so a desktop view asked for before init gets
                    // null instead of a video view.
                    return rtcController == null ? null : rtcController.createDesktopVideo();
                }
            });
        }
    }

    /**
     * Builds the controller only on the first call and wires its callbacks. The user seeding, init
     * with the token and the member listener still run on every call, so a second init reuses the
     * same controller with new data.
     */
    private void initRtcController(Context context, String id, UserCameraInfo cameraInfo, boolean isMix, boolean isUseV5) {
        if (rtcController == null) {
            rtcController = new RtcController(context);
            rtcController.setIsMix(isMix);
            //相关事件回调
            rtcController.setOnRtcJoinAndFirstFrameListener(this);
            rtcController.setOnRtcStatusListener(this);
            // The media listener is handed over only at creation; a later
            // setOnRtcMediaStatusListener changes only the presenter's own field, not the
            // controller.
            rtcController.setOnRtcMediaStatusListener(mediaStatusListener);
        }

        if (cameraInfo != null) {
            //添加老师用户数据
            rtcController.addZhuboEntity(cameraInfo.getZhuboEntity());
            rtcController.addUpUserMap(cameraInfo.getUpUserEntityHashMap());
        }

        rtcController.init(id, cameraInfo == null ? null : cameraInfo.getVideoProfile());
        rtcController.setRtcMemberListener(memberListener);
    }

    /**
     * Stops sharing only when it is running, so repeated down or kick signals do not stop it
     * twice.
     */
    private void stopDesktop(boolean full) {
        if (rtcDesktop != null && rtcDesktop.isStartedRtcDesktop()) {
            rtcDesktop.stopRtcDesktop(full);
        }
    }

    private void initInnerRtc() {
        if (innerRtcPlatform == null) {
            innerRtcPlatform = new RtcSignalDispatcher();
            innerRtcPlatform.setStreamListener(this);
            innerRtcPlatform.setDrawPowerListener(this);
            // This presenter receives every category the dispatcher emits, and most of them it
            // forwards again to the outside listeners.
            innerRtcPlatform.setUserListener(this);
            innerRtcPlatform.setMediaListener(this);
        }
    }

    /**
     * 构建rtc cmd发射器
     */
    private void initRtcEmitter() {
        rtcEmitter = new RtcEmitter();
        rtcEmitter.setPlatformParser(innerRtcPlatform);
    }

    /**
     * 构建操作代理
     */
    private void initOperatorProxy() {
        if (rtcStateMachine == null) {
            rtcStateMachine = new RtcMediaOperator();
            rtcOperatorProxy = new RtcOperatorProxy(rtcStateMachine);
            rtcStateMachine.setListener(this);
        }
    }

    /**
     * 获取已注册的监听器
     */
    private void initListeners() {
        // Gives the fields their first values from listeners registered beforehand; the setters
        // below can replace them later.
        memberListener = (OnRtcMemberListener) ListenerManager.getInstance().getListener(4114);
        mediaStatusListener = (OnRtcMediaStatusListener) ListenerManager.getInstance().getListener(4100);
    }

    /**
     * 移除本地用户
     */
    private RtcUserEntity removeSelfUpUser() {
        if (rtcController == null) {
            return null;
        }
        RtcUserEntity userEntity = rtcController.removeUpUserEntity(Integer.parseInt(MtConfig.xid));
        if (!isInteractive) {
            rtcController.switchAudience();
        } else {
            stopDesktop(true);
            rtcController.disconnectRtc();
            //用户下台时，处理资源
            clear();
        }

        if (innerRtcListener != null && userEntity != null) {
            innerRtcListener.onDown(userEntity.isMe(), userEntity);
        }
        return userEntity;
    }

    /**
     * http 上报摄像头状态
     */
    private void sendVideoRequest() {
        BroadcastApi.sendMediaDeviceStatus(1, new HttpObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
            }
        });
    }

    /**
     * http 上报麦克风状态
     */
    private void sendAudioRequest() {
        BroadcastApi.sendMediaDeviceStatus(2, new HttpObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
            }
        });
    }

    private int getLocalUserId() {
        return StringUtil.toInt(MtConfig.xid);
    }

    /**
     * 判断申请流程是否已经通过
     */
    final boolean isApplyApproved() {
        return 2 ==
                RtcInfoRepository.getInstance().getUserApplyStatus();
    }

    /**
     * 可以通过 视频用户对象直接进台，不需要通过onUp
     *
     * @param item 视频用户对象
     */
    public void addUpUserEntity(RtcUserEntity item, final boolean notifyUp) {
        rtcController.addUpUserEntity(item);
        if (notifyUp && memberListener != null) {
            memberListener.onUp(item, null);
        }
    }

    /**
     * 调节播放音量
     *
     * @param percent 音量百分比
     */
    @Override
    public void adjustPlaybackSignalVolume(int percent) {
        if (rtcController == null) {
            return;
        }
        rtcController.adjustPlaybackSignalVolume(percent);
    }

    /**
     * 清除缓存数据
     */
    public void clear() {
        RtcInfoRepository.getInstance().reset();

        clearRtcUpUserCache();
        if (rtcDesktop != null) {
            rtcDesktop.removeDesktopView();
        }
        if (desktopDispatcher != null) {
            desktopDispatcher.reset();
        }
    }

    /**
     * 清除台上用户缓存
     */
    public void clearRtcUpUserCache() {
        if (rtcController != null) {
            rtcController.clearRtcUpUserCache();
        }
    }

    /**
     * 连接rtc服务器
     */
    public void connectRtc(RtcUserEntity userEntity) {
        rtcController.connectRtc(userEntity);
    }

    /**
     * 断开rtc服务器
     */
    public void disConnectRtc() {
        if (rtcController == null) {
            return;
        }
        rtcController.disconnectRtc();
    }

    /**
     * 分发开始桌面共享
     */
    public void dispatchStartRtcDesktop() {
        if (desktopDispatcher != null) {
            if (hasDelayDesktopCmd()) {
                desktopDispatcher.replayPendingSignal();
            } else {
                desktopDispatcher.startDesktop();
            }
        }
    }

    /**
     * 分发停止桌面共享
     */
    public void dispatchStopRtcDesktop() {
        if (desktopDispatcher != null) {
            desktopDispatcher.stopDesktop();
        }
    }

    /**
     * 获取维护好的rtc数据
     */
    public RtcInfo getRtcInfo() {
        return RtcInfoRepository.getInstance().getRtcInfo();
    }

    /**
     * 获取用户操作代理
     */
    public RtcOperatorProxy getRtcOperatorProxy() {
        return rtcOperatorProxy;
    }

    /**
     * 获取本地用户的rtc用户对象
     */
    @Override
    public RtcUserEntity getRtcUserInfo() {
        if (rtcController == null) {
            return null;
        }

        return rtcController.getUpUserEntity(Integer.parseInt(MtConfig.xid));
    }

    /**
     * 初和数据进行其它状态的校验
     */
    public void handlerInitStatus() {
        //校验初始化"视频状态"
        if (cameraInfo == null) {
            return;
        }

        String videoStatus = cameraInfo.getStatus();
        if (!TextUtils.isEmpty(videoStatus) && ("start".equals(videoStatus) || "up".equals(videoStatus))) {
            onOpen();
        } else if ("stop".equals(videoStatus)) {
            onClose();
        }

        if (cameraInfo.getDrawPower() != 0) {
            receiveDrawPower(Integer.parseInt(MtConfig.xid), cameraInfo.getDrawPower(), true);
        }

        //邀请处理 本地用户
        List<RtcInviteEntity> inviteList = cameraInfo == null ? null : cameraInfo.getInviteList();
        if (inviteList == null || inviteList.isEmpty()) {
            return;
        }
        for (RtcInviteEntity invite : inviteList) {
            if (TextUtils.equals(MtConfig.xid, invite.getXid())) {
                onInvite(true, invite);
                break;
            }
        }
    }

    /**
     * 判断是否延迟指令
     */
    public boolean hasDelayDesktopCmd() {
        return desktopDispatcher != null && desktopDispatcher.hasPendingSignal();
    }

    /**
     * 初始化rtc引擎
     */
    public void init(Context context, String token, UserCameraInfo cameraInfo) {
        init(context, token, cameraInfo, false, false);
    }

    /**
     * 初始化rtc引擎
     */
    public void init(Context context, String token, UserCameraInfo cameraInfo, boolean isMix) {
        init(context, token, cameraInfo, isMix, false);
    }

    /**
     * 初始化rtc引擎
     */
    public void init(Context context, String token, UserCameraInfo cameraInfo, boolean isMix, boolean isUseV5) {
        this.cameraInfo = cameraInfo;
        this.isInteractive = isMix;

        initRtcEmitter();
        //数据仓库初始化，初始缓存结构
        RtcInfoRepository.getInstance().setValue(cameraInfo);
        //初始化RTC控制器
        initRtcController(context, token, cameraInfo, isMix, isUseV5);
    }

    /**
     * @param mute 【false】有声；【true】静音
     */
    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (rtcController == null) {
            return;
        }

        rtcController.muteAllRemoteAudio(mute);
    }

    /**
     * 关闭视频通道
     */
    @Override
    public void onClose() {
        //申请通过就做下台操作
        if (RtcInfoRepository.getInstance().getUserApplyStatus() == 2) {
            removeSelfUpUser();
        }

        //互动时，关闭通道
        if (isInteractive) {
            rtcController.rtcUpUserListClear();
            clear();
        }

        setUserApplyStatus(0);
        if (statusListener != null) {
            statusListener.onClose();
        }
    }

    @Override
    public void onCloseAudio(int xid, boolean system, int avEnable) {
        if (rtcController == null) {
            return;
        }

        if (system && !microphoneDeviceStatus) {
            sendAudioRequest();
            return;
        }

        //上下台、音频通道未通过
        RtcUserEntity userEntity = rtcController.closeAudio(xid, system, avEnable);
        if (userEntity == null) {
            return;
        }

        userEntity.setServerAudio(avEnable);
        if (mediaStatusListener != null) {
            mediaStatusListener.onAudioClose(userEntity);
        }
    }

    @Override
    public void onCloseVideo(int xid, boolean system, int avEnable) {
        if (rtcController == null) {
            return;
        }

        if (system && !cameraDeviceStatus) {
            sendVideoRequest();
            return;
        }

        //上下台、视频通道未通过
        RtcUserEntity userEntity = rtcController.closeVideo(xid, system, avEnable);
        if (userEntity == null) {
            return;
        }
        userEntity.setServerVideo(avEnable);
        if (mediaStatusListener != null) {
            mediaStatusListener.onVideoClose(userEntity);
        }

    }

    @Override
    public void onConnectionInterrupted() {
        if (statusListener != null)
            statusListener.onConnectionInterrupted();
    }

    /**
     * 成功画面回调
     */
    @Override
    public void onDesktopSuccess() {
        //回调接收者定时发送协议
        rtcDesktop.sendDelayedMessage(3, 0L);
        if (joinAndFirstFrameListener != null) {
            joinAndFirstFrameListener.onDesktopSuccess();
        }
    }

    /**
     * 主动下台，清理所有信息
     */
    @Override
    public RtcUserEntity onDown() {
        return removeSelfUpUser();
    }

    /**
     * 下台指令
     */
    @Override
    public void onDown(boolean system, RtcUserEntity userEntity) {
        if (rtcController == null) {
            return;
        }

        rtcController.down(system, userEntity);

        if (system && isInteractive) {
            stopDesktop(true);
        }

        if (memberListener != null) {
            memberListener.onDown(userEntity);
        }

        if (innerRtcListener != null) {
            innerRtcListener.onDown(system, userEntity);
        }
    }

    /**
     * 全局状态设置
     */
    @Override
    public void onGlobalStatus(int status) {
        //判断自己是否处于可互动状态
        if (!isApplyApproved()) {
            return;
        }

        int localState = status;

        boolean stateChange = false;
        if (rtcStateMachine != null) {
            //获取当前用户的数据，用来判断音视频是否开启
            RtcUserEntity userEntity = rtcController.getUpUserEntity(getLocalUserId());
            // Case 3 with both media open or both closed leaves localState at 3.
            switch (userEntity == null ? 0 : status) {
                case 1:
                    if (userEntity.isAudioOpen()) {
                        localState = 4;
                    } else {
                        localState = 1;
                    }
                    break;
                case 2:
                    if (userEntity.isVideoOpen()) {
                        localState = 5;
                    } else {
                        localState = 2;
                    }
                    break;
                case 3:
                    if (userEntity.isAudioOpen() && !userEntity.isVideoOpen()) {
                        localState = 2;
                    } else if (!userEntity.isAudioOpen() && userEntity.isVideoOpen()) {
                        localState = 1;
                    }
                    break;
            }

            if (userEntity != null) {
                if (!cameraDeviceStatus) {
                    sendVideoRequest();
                }
                if (!microphoneDeviceStatus) {
                    sendAudioRequest();
                }
                // The state machine gets the raw status, not localState, together with both device
                // flags. Its return value alone decides whether listeners are told.
                stateChange = rtcStateMachine.updateMediaState(status, cameraDeviceStatus, microphoneDeviceStatus);
            }
        }

        if (stateChange && mediaStatusListener != null) {
            mediaStatusListener.onGlobalStatus(localState);
        }
    }

    /**
     * 收到邀请指令
     */
    @Override
    public void onInvite(boolean inviteState, RtcInviteEntity invite) {
        // Only an invite still in "await" status reaches the member listener; any other status, or
        // a false inviteState, is ignored.
        if (memberListener != null) {
            if (inviteState && invite != null && TextUtils.equals("await", invite.getInviteStatus())) {
                memberListener.onInvite();
            }
        }
    }

    /**
     * 接收到取消邀请指令
     */
    @Override
    public void onInviteCancel() {
        if (memberListener != null) {
            memberListener.onInviteCancel();
        }
    }

    /**
     * 加入频道成功
     */
    @Override
    public void onJoinChannelSuccess() {
        if (joinAndFirstFrameListener != null) {
            joinAndFirstFrameListener.onJoinChannelSuccess();
        }

        //频道成功后，判断当前角色是否已经是用户了，有就加载视频画面
        if (rtcController != null && !TextUtils.isEmpty(MtConfig.xid)) {
            RtcUserEntity userEntity = rtcController.getUpUserEntity(Integer.parseInt(MtConfig.xid));
            if (userEntity != null) {
                SurfaceView localView = rtcController.up(true, userEntity);
                if (localView != null && memberListener != null) {
                    memberListener.onUp(userEntity, localView);
                }

                //加入频道后，处理全局的权限
                if (cameraInfo != null && mediaStatusListener != null) {
                    GlobalEntity entity = cameraInfo.getGlobalEntity();
                    // The saved global status is applied only when its timestamp is newer than the
                    // user's own, so an older global setting does not override the user's later
                    // state.
                    if (entity != null && entity.getTime() > userEntity.getTime()) {
                        mediaStatusListener.onGlobalStatus(entity.getGlobalstatus());
                    }
                }
            }
        }

        if (desktopDispatcher != null) {
            // Joining ends the wait for the channel, so the desktop dispatcher stops holding
            // signals for that reason.
            desktopDispatcher.setAwaitingSignal(false);
        }
    }

    /**
     * 被踢 连接中断
     */
    @Override
    public void onKicked(boolean system, RtcUserEntity userEntity) {
        if (rtcController == null) {
            return;
        }
        rtcController.kicked(system, userEntity);
        if (isInteractive) {
            if (system) {
                stopDesktop(true);
            }
        }

        if (memberListener != null) {
            memberListener.onKick(userEntity);
        }

        if (innerRtcListener != null) {
            innerRtcListener.onKicked(system, userEntity);
        }
    }

    /**
     * 打开视频通道
     */
    @Override
    public void onOpen() {
        if (statusListener != null) {
            statusListener.onOpen();
        }
    }

    /**
     * 开启音频
     */
    @Override
    public void onOpenAudio(int xid, boolean system, int avEnable) {
        if (rtcController == null) {
            return;
        }

        if (system && !microphoneDeviceStatus) {
            sendAudioRequest();
            return;
        }

        //上下台、音频通道未通过
        RtcUserEntity userEntity = rtcController.openAudio(xid, system, avEnable);
        if (userEntity == null) {
            return;
        }

        userEntity.setServerAudio(avEnable);
        if (mediaStatusListener != null) {
            mediaStatusListener.onAudioOpen(userEntity);
        }
    }

    /**
     * 开启视频
     */
    @Override
    public void onOpenVideo(int xid, boolean system, int avEnable) {
        if (rtcController == null) {
            return;
        }

        if (system && !cameraDeviceStatus) {
            sendVideoRequest();
            return;
        }

        //上下台、视频通道未通过
        RtcUserEntity userEntity = rtcController.openVideo(xid, system, avEnable);
        if (userEntity == null) {
            return;
        }

        userEntity.setServerVideo(avEnable);
        if (mediaStatusListener != null) {
            mediaStatusListener.onVideoOpen(userEntity);
        }

    }

    @Override
    public void onReConnectSuccess() {
        if (statusListener != null) {
            statusListener.onReConnectSuccess();
        }
    }

    /**
     * 收到拒绝申请后，清除自己的状态，并通知监听者
     */
    @Override
    public void onRejectApply() {
        RtcInfoRepository.getInstance().setUserApplyStatus(0);

        if (memberListener != null) {
            memberListener.rejectApply();
        }
    }

    @Override
    public void onRespondInvite(boolean result, RtcRespondInviteEntity entity) {
    }

    /**
     * 切换镜头
     */
    @Override
    public void onSwapVideo() {
        if (rtcController == null) {
            return;
        }
        rtcController.switchCamera();
    }

    /**
     * 切换音频
     */
    @Override
    public RtcUserEntity onSwitchAudio(boolean avEnable) {
        if (rtcController == null) {
            return null;
        }

        return rtcController.switchAudio(avEnable);
    }

    /**
     * 切换视频
     */
    @Override
    public RtcUserEntity onSwitchVideo(boolean avEnable) {
        if (rtcController == null) {
            return null;
        }

        return rtcController.switchVideo(avEnable);
    }

    /**
     * 上台指令
     */
    @Override
    public void onUp(boolean system, RtcUserEntity userEntity) {
        if (rtcController == null) {
            return;
        }

        //非互动模式，用户上台
        if (!isInteractive) {
            SurfaceView localView = rtcController.up(system, userEntity);
            if (localView != null && memberListener != null) {
                memberListener.onUp(userEntity, localView);
            }
        } else {
            if (system) {
                //互动rtc，连接
                rtcController.addUpUserEntity(userEntity);

                rtcController.connectRtc(userEntity);
            } else {
                //申请未通过时只做标记
                if (RtcInfoRepository.getInstance().getUserApplyStatus()
                        == 2) {
                    SurfaceView localView = rtcController.up(system, userEntity);
                    if (localView != null && memberListener != null) {
                        memberListener.onUp(userEntity, localView);
                    }
                } else {
                    rtcController.addUpUserEntity(userEntity);

                    if (memberListener != null) {
                        memberListener.onUp(userEntity, null);
                    }
                }
            }
        }

        // The inner listener is told of every up, whichever branch ran.
        if (innerRtcListener != null) {
            innerRtcListener.onUp(system, userEntity);
        }
    }

    /**
     * 收到画笔权限变化
     */
    @Override
    public void receiveDrawPower(int xid, int power, boolean needCallback) {
        if (innerDrawPowerListener != null) {
            innerDrawPowerListener.receiveDrawPower(xid, power, needCallback);
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        reset();
        if (rtcController != null) {
            rtcController.release();
        }

        if (rtcDesktop != null) {
            rtcDesktop.destroy();
        }

        RtcInfoRepository.getInstance().release();

        mediaStatusListener = null;
        memberListener = null;
        statusListener = null;

        innerRtcListener = null;
        innerDrawPowerListener = null;
        joinAndFirstFrameListener = null;
        liveCmdDispatcher = null;
    }

    /**
     * 清除所有数据
     */
    public void reset() {
        clear();

        cameraInfo = null;
        if (rtcController != null) {
            rtcController.reset();
        }

        if (rtcEmitter != null) {
            rtcEmitter.destroy();
        }

        if (rtcDesktop != null) {
            rtcDesktop.reset();
        }
    }

    /**
     * Asks the server to take the local user off stage. The approval check runs when the response
     * arrives, not when the request is sent. When approved, the JSON "code" is passed to success,
     * or -1 when it is missing. When not approved, success(0) is sent without reading the body.
     * Errors, a null body or a bad parse go to failed.
     */
    public void sendUpUserLeave(final Callback callback) {
        BroadcastApi.sendUpUserLeave(getLocalUserId(), new HttpObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback == null) {
                    return;
                }
                callback.failed(e.getMessage());
            }

            @Override
            public void onNext(ResponseBody value) {
                super.onNext(value);
                //只有已经上台的情况才解析返回码
                if (isApplyApproved()) {
                    if (callback == null) {
                        return;
                    }

                    try {
                        if (value != null) {
                            JSONObject jsonObj = new JSONObject(value.string());
                            int code = jsonObj.optInt("code", -1);
                            callback.success(code);
                        } else {
                            callback.failed("response is null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.failed(e.getMessage());
                    }
                } else if (callback != null) {
                    callback.success(0);
                }
            }
        });
    }

    @Override
    public void setBeauty(boolean enable, int status) {
        if (rtcController == null) {
            return;
        }

        rtcController.setBeauty(enable, status);
    }

    /**
     * The flag is kept even before init, so system open or close signals that arrive later still
     * respect it; the controller is updated only once it exists.
     */
    public void setCameraDeviceStatus(boolean state) {
        this.cameraDeviceStatus = state;
        ZalreRexLogger.d("setCameraDeviceStatus:" + state);
        if (rtcController == null) {
            return;
        }
        rtcController.setCameraDeviceStatus(state);
    }

    public void setDesktopVideoContainer(ViewGroup container) {
        if (rtcDesktop != null) {
            rtcDesktop.setContainer(container);
        }
    }

    /**
     * desktopDispatcher is built in the constructor, so any non-null mediator gets it.
     */
    public void setLiveCmdDispatcher(LiveCmdDispatcher mediator) {
        liveCmdDispatcher = mediator;
        if (mediator != null && desktopDispatcher != null) {
            mediator.setRtcDestopDispatcher(desktopDispatcher);
        }
    }

    @Override
    public void setLocalVideoMirrorMode(int mode) {
        if (rtcController == null) {
            return;
        }
        rtcController.setLocalVideoMirrorMode(mode);
    }

    public void setMicroPhoneDeviceStatus(boolean state) {
        this.microphoneDeviceStatus = state;
        ZalreRexLogger.d("setMicroPhoneDeviceStatus:" + state);
        if (rtcController == null) {
            return;
        }
        rtcController.setMicroPhoneDeviceStatus(state);
    }

    public void setOnDesktopModeChangeListener(DesktopViewManager.DesktopSwitchListener listener) {
        desktopModeChangeListener = listener;
    }

    public void setOnInnerDrawPowerListener(RtcSignalDispatcher.RtcDrawPowerListener listener) {
        innerDrawPowerListener = listener;
    }

    public void setOnInnerRtcListener(RtcSignalDispatcher.RtcUserListener listener) {
        innerRtcListener = listener;
    }

    public void setOnRtcJoinAndFirstFrameListener(RtcController.OnRtcJoinAndFirstFrameListener listener) {
        this.joinAndFirstFrameListener = listener;
    }

    public void setOnRtcMediaStatusListener(OnRtcMediaStatusListener listener) {
        this.mediaStatusListener = listener;
    }

    /**
     * Also passed to an existing controller; otherwise initRtcController hands the stored listener
     * over during init.
     */
    public void setOnRtcMemberListener(OnRtcMemberListener listener) {
        this.memberListener = listener;
        if (rtcController != null) {
            rtcController.setRtcMemberListener(listener);
        }
    }

    public void setOnRtcStatusListener(OnRtcStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * 设置用户申请状态
     *
     * @param status 用户当前的申请状态
     */
    public void setUserApplyStatus(int status) {
        RtcInfoRepository.getInstance().setUserApplyStatus(status);
    }

    /**
     * 开启分享
     */
    @Override
    public void startRtcDesktop() {
        if (desktopModeChangeListener != null) {
            desktopModeChangeListener.startRtcDesktop();
        }
    }

    /**
     * 关闭分享
     */
    @Override
    public void stopRtcDesktop(boolean full) {
        if (desktopModeChangeListener != null) {
            desktopModeChangeListener.stopRtcDesktop(full);
        }
    }

    /**
     * 更新画笔权限
     */
    public RtcUserEntity updateDrawPower(int userId, int status) {
        return rtcController == null ? null : rtcController.updateDrawPower(userId, status);
    }

    /**
     * 切换为视频模式返回后，缓存的数据处理
     */
    @Override
    public void videoModeSwitchSuccess() {
        if (desktopModeChangeListener != null) {
            desktopModeChangeListener.videoModeSwitchSuccess();
        }
    }
}
