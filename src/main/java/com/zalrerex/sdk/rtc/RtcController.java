/*
 * Manages a 连麦 session by pairing an RtcEnginePresenter with a cache of users on stage.
 * createEngine builds the engine lazily, and connectRtc passes the token set by init to RtcModel
 * together with a MediaKeyCallback. While engineReady is false, view requests are queued in
 * pendingUsers and get a bare placeholder SurfaceView; flushPendingUsers later replays the queue
 * and reports the real views through memberListener.onUp. Engine callbacks update the audio and
 * video values of entities held in RtcUserCacher and forward the result to the registered
 * listeners. The apply status lives in the RtcInfoRepository singleton, where 2 is the value
 * isUserApplied checks.
 */
package com.zalrerex.sdk.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.rtc.RtcEngineFactory;
import com.zalrerex.rtc.RtcEnginePresenter;
import com.zalrerex.rtc.openlive.config.RtcVideoType;
import com.zalrerex.rtc.openlive.consts.Consts;
import com.zalrerex.rtc.openlive.event.RtcEventListener;
import com.zalrerex.rtc.openlive.model.RtcAudioVolumeInfo;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.ErrorEvent;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.model.RtcModel;
import com.zalrerex.sdk.rtc.consts.RtcConfig;
import com.zalrerex.sdk.rtc.entity.AudioVolumeEntity;
import com.zalrerex.sdk.rtc.entity.RtcInfoRepository;
import com.zalrerex.sdk.rtc.entity.RtcUserCacher;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.entity.VideoProfile;
import com.zalrerex.sdk.rtc.interfaces.OnRtcAudioVolumeListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcErrorListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcMediaStatusListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcMemberListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcStatusListener;
import com.zalrerex.utils.checkNetUtil.CheckNetSpeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 功能: 连麦管理类
 */
public class RtcController implements RtcEventListener {

    /**
     * Stays null until createEngine runs, and release sets it back to null; each method here that
     * uses it checks for null first.
     */
    RtcEnginePresenter enginePresenter;
    VideoProfile videoProfile;

    private Context context;
    private RtcModel rtcModel;

    private boolean mixMode = false;//是否获取的合流流
    private boolean supportRemoteBluetooth = false;
    private OnRtcAudioVolumeListener audioVolumeListener;

    private OnRtcJoinAndFirstFrameListener joinAndFirstFrameListener;
    private OnRtcStatusListener statusListener;
    private OnRtcMemberListener memberListener;
    private OnRtcMediaStatusListener mediaStatusListener;
    OnRtcErrorListener errorListener;
    OnRtcInitListener initListener;
    /**
     * Holds entities whose view was requested before engineReady became true. disconnectRtc
     * empties it, and flushPendingUsers drains it.
     */
    private ConcurrentLinkedQueue<RtcUserEntity> pendingUsers;//未加入房间，上麦用户缓存队列

    /**
     * Cache of users on stage; most media-state callbacks look users up here and ignore any uid it
     * does not return.
     */
    RtcUserCacher userCacher = new RtcUserCacher();

    private String token;
    /**
     * Only the value 1 changes anything: applyCameraState then writes 10 into entities going on
     * stage.
     */
    private int cameraStatus = -1;  //摄像头状态, 1为关闭，0为开启，如果setCameraDeviceStatus还没调用过这个值为-1
    private int microphoneStatus = -1;  //麦克风状态, 1为关闭，0为开启，如果setMicroPhoneDeviceStatus还没调用过这个值为-1
    /**
     * Chooses between asking the engine for a real view and queueing the user. Marked volatile, so
     * a write on one thread is seen by readers on other threads.
     */
    volatile boolean engineReady = false;
    /**
     * When true, onAudioSubscribeStateChanged treats a different subscribe transition as audio
     * resuming.
     */
    private boolean allRemoteAudioMuted = false; //是否全体静音
    private String muteVideoInfo;

    /**
     * The listeners are fetched from ListenerManager once, here; anything registered there later
     * is not seen, but the set... methods can replace them.
     */
    public RtcController(Context context) {
        this.context = context;
        initListeners();
        pendingUsers = new ConcurrentLinkedQueue<>();
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        //错误监听
        errorListener = (OnRtcErrorListener) ListenerManager.getInstance().getListener(4099);
        //用户数量变化
        memberListener = (OnRtcMemberListener) ListenerManager.getInstance().getListener(4114);
        // Each cast assumes the listener stored under that key has the matching interface; a
        // different type there throws ClassCastException.
        audioVolumeListener = (OnRtcAudioVolumeListener) ListenerManager.getInstance().getListener(4120);
    }

    /**
     * Writes to the shared singleton. createLocalVideo sets 2, and leaving or being removed from
     * the stage as the local user sets 0.
     */
    private void updateApplyStatus(int status) {
        RtcInfoRepository.getInstance().setUserApplyStatus(status);
    }

    /**
     * 初始化rtc
     *
     * @param entity
     */
    private void initRtc(final RtcUserEntity entity) {

        // A single RtcModel is created on first use and reused across later connectRtc calls. The
        // MediaKeyCallback holds this controller and the entity.
        if (rtcModel == null) rtcModel = new RtcModel();
        rtcModel.initRtcData(token, new MediaKeyCallback(this, entity));
    }

    /**
     * Creates the engine only once: a later call with a different rtcType is ignored while an
     * engine exists. The controller registers itself for all engine events.
     */
    void createEngine(String rtcType) {
        if (enginePresenter == null) {
            enginePresenter = new RtcEnginePresenter(RtcEngineFactory.create(context, rtcType));
            enginePresenter.setRtcEventListener(this);
        }
    }

    /**
     * Only stores values; it must run before connectRtc, because initRtc reads token.
     */
    public void init(String token, VideoProfile videoProfile) {
        this.token = token;
        this.videoProfile = videoProfile;
    }

    //是否是多人窗口   区分流去向 该流是多人互动流  还是 合流
    public void setIsMix(boolean isMix) {
        this.mixMode = isMix;
    }

    public boolean getIsMix() {
        return this.mixMode;
    }

    @Deprecated
    public void setIsSupportRemoteBluebooth(boolean isSupport) {
        this.supportRemoteBluetooth = isSupport;
    }

    /**
     * With no engine, the allRemoteAudioMuted flag is not updated either, so it stays in step with
     * the engine.
     */
    public void muteAllRemoteAudio(boolean isMute) {
        if (enginePresenter == null) return;
        this.allRemoteAudioMuted = isMute;
        enginePresenter.muteAllRemoteAudio(isMute);
    }

    /**
     * A cameraStatus of -1 (never set) or 0 leaves the entity untouched.
     */
    private void applyCameraState(RtcUserEntity entity) {
        //设备上有摄像头且被系统禁用后
        if (cameraStatus == 1) {
            entity.setVideo(10);
        }
    }

    private void applyAudioState(RtcUserEntity entity) {
        //设备上有麦克风且被系统禁用后
        if (microphoneStatus == 1) {
            entity.setAudio(10);
        }
    }

    /**
     * 连麦
     *
     * @param entity
     */
    public void connectRtc(RtcUserEntity entity) {
        // The actual connection runs asynchronously through RtcModel and MediaKeyCallback; the
        // entity travels with the callback.
        initRtc(entity);
    }

    private boolean isUserApplied() {
        return 2 == RtcInfoRepository.getInstance().getUserApplyStatus();
    }

    //-----------视频通话对外API----------//

    /**
     * 根据uid创建大视图即本地视图
     *
     * @param entity 本地数据源
     */
    public SurfaceView createLocalVideo(final RtcUserEntity entity) {
        if (entity == null) {
            return null;
        }
        // Set before the engine check, so the status becomes 2 even when this returns null because
        // no engine exists.
        updateApplyStatus(2);
        if (enginePresenter == null) {
            return null;
        }
        SurfaceView videoView = null;

        // When ready, the role switches to broadcaster before the local view is created, so the
        // local stream can be published. Otherwise the entity is queued, and the caller gets an
        // unbound placeholder; the usable view arrives later through memberListener.onUp.
        if (engineReady) {
            enginePresenter.configEngine(Consts.CLIENT_ROLE_BROADCASTER);
            videoView = enginePresenter.createLocalVideo(entity.getXid(), entity.isAudioOpen(), entity.isVideoOpen());
        } else {
            pendingUsers.add(entity);
            videoView = new SurfaceView(context);
        }

        return videoView;
    }

    /**
     * 初始化成功后刷新上麦用户队列
     */
    final void flushPendingUsers() {

        // The loop is bounded by a snapshot of the size. up() re-queues an entity if engineReady
        // is still false, and that re-queued entry is left for the next flush instead of being
        // polled again in this pass.
        if (pendingUsers == null || pendingUsers.isEmpty()) {
            return;
        }

        int size = pendingUsers.size();
        for (int i = 0; i < size; i++) {
            RtcUserEntity entity = pendingUsers.poll();
            if (entity != null) {
                // entity.isMe() acts as needCreateLocalVideo, so the local user goes through
                // createLocalVideo and remote users go through setUpVideoView.
                SurfaceView view = up(entity.isMe(), entity);
                if (memberListener != null) {
                    memberListener.onUp(entity, view);
                }
            }

        }
    }

    /**
     * 创建桌面流视图
     */
    public View createDesktopVideo() {
        if (enginePresenter == null) {
            return null;
        }
        ZalreRexLogger.i("创建桌面视频");
        // The desktop stream always uses the fixed RtcConfig.DESKTOP_ID, which isDesktop also uses
        // to filter callbacks.
        return enginePresenter.startDesktop(RtcConfig.DESKTOP_ID);
    }

    //停止桌面流
    public void stopDesktopVideo() {
        if (enginePresenter == null) {
            return;
        }
        enginePresenter.stopDesktop(RtcConfig.DESKTOP_ID);
    }

    private boolean isDesktop(int uid) {
        // A uid of 0 never counts as the desktop, even if DESKTOP_ID were 0.
        return uid != 0 && uid == RtcConfig.DESKTOP_ID;
    }

    /**
     * 上讲台
     */
    public SurfaceView up(boolean needCreateLocalVideo, RtcUserEntity entity) {
        if (entity == null) {
            return null;
        }
        ZalreRexLogger.i("上讲台");
        // The entity is cached before the engine check, so the stage list is updated even when no
        // engine exists.
        addUpUserEntity(entity);
        if (enginePresenter == null) {
            return null;
        }

        SurfaceView view = null;

        // Device states are applied before any view is built, so a camera or microphone disabled
        // through the device-status setters is already marked 10 when the engine sees the entity.
        applyCameraState(entity);
        applyAudioState(entity);
        if (needCreateLocalVideo) {
            view = createLocalVideo(entity);
        } else if (userCacher.isUserUp(entity.getXid())) {
            view = setUpVideoView(entity);
        }

        return view;
    }

    private SurfaceView setUpVideoView(RtcUserEntity user) {
        if (enginePresenter == null) {
            return null;
        }
        SurfaceView videoView = null;

        // Same pattern as createLocalVideo: a real remote view when ready, otherwise a queued
        // entity and a placeholder.
        if (engineReady) {
            videoView = enginePresenter.setUpVideo(user.getXid(), RtcVideoType.VIDEO_REMOTE);
        } else {
            pendingUsers.add(user);
            videoView = new SurfaceView(context);
        }
        return videoView;
    }

    /**
     * 下讲台
     *
     * @param needCreateLocalVideo
     * @param entity
     */
    public void down(boolean needCreateLocalVideo, RtcUserEntity entity) {
        // Remote users are only removed from the cache. For the local user, the status resets to
        // 0; in mix mode the channel is left, otherwise the role drops to audience and the
        // connection stays open.
        if (entity == null) {
            return;
        }
        ZalreRexLogger.i("下讲台");
        removeUpUserEntity(entity.getXid());
        if (needCreateLocalVideo) {
            updateApplyStatus(0);
            if (mixMode) {
                disconnectRtc();
            } else {
                switchAudience();
            }
        }
    }

    /**
     * 被踢下讲台
     *
     * @param needCreateLocalVideo
     * @param entity
     */
    public void kicked(boolean needCreateLocalVideo, RtcUserEntity entity) {
        ZalreRexLogger.i("被下讲台");
        if (entity == null) {
            return;
        }
        // Follows the same steps as down; only the log text differs.
        removeUpUserEntity(entity.getXid());
        if (needCreateLocalVideo) {
            updateApplyStatus(0);
            if (mixMode) {
                disconnectRtc();
            } else {
                switchAudience();
            }
        }
    }

    /**
     * 切换成观众
     */
    public void switchAudience() {
        if (enginePresenter != null)
            enginePresenter.configEngine(Consts.CLIENT_ROLE_AUDIENCE);
    }

    /**
     * The flag and the queue are cleared before the engine check, so even without an engine, later
     * view requests queue until readiness is set again.
     */
    public void disconnectRtc() {
        engineReady = false;
        pendingUsers.clear();
        if (enginePresenter == null) {
            return;
        }
        enginePresenter.leaveChannel();
    }

    /**
     * 释放RTC
     */
    public void release() {
        // reset runs while enginePresenter is still set, so the channel is left before the engine
        // is released and dropped.
        if (rtcModel != null) {
            rtcModel.dispose();
        }
        reset();
        joinAndFirstFrameListener = null;
        initListener = null;
        errorListener = null;
        audioVolumeListener = null;
        memberListener = null;
        statusListener = null;
        if (enginePresenter != null) {
            enginePresenter.release();
            enginePresenter = null;
        }
        mediaStatusListener = null;
    }

    /**
     * 开启视频
     *
     * @param uid
     * @param localUpUser
     * @param server
     * @return
     */
    public RtcUserEntity openVideo(int uid, boolean localUpUser, int server) {
        // Returns null when uid is neither up nor local. Example: openVideo(5, true, 11) enables
        // the local camera and then stores 11 through updateVideo for uid 5, whether or not uid 5
        // is cached.
        if (userCacher.isUserUp(uid) || localUpUser) {
            if (localUpUser && enginePresenter != null)
                enginePresenter.enableLocalVideo(true);
        } else
            return null;
        return userCacher != null ? userCacher.updateVideo(uid, server) : null;
    }

    public RtcUserEntity closeVideo(int uid, boolean localUpUser, int server) {
        // Mirrors openVideo, but disables the local camera before recording the given value.
        if (userCacher.isUserUp(uid) || localUpUser) {
            if (localUpUser && enginePresenter != null)
                enginePresenter.enableLocalVideo(false);
        } else
            return null;

        return userCacher != null ? userCacher.updateVideo(uid, server) : null;
    }

    public void setCameraDeviceStatus(boolean state) {
        // true gives 0 and false gives 1. While applied, disabling also writes 10 into the local
        // entity; enabling restores nothing. parseInt throws NumberFormatException if MtConfig.xid
        // is not numeric.
        cameraStatus = state ? 0 : 1;

        if (isUserApplied()) {
            RtcUserEntity self = getUpUserEntity(Integer.parseInt(MtConfig.xid));
            if (self == null) {
                return;
            }
            if (!state) {
                self.setVideo(10);
            }
        }
    }

    public RtcUserEntity openAudio(int uid, boolean localUpUser, int server) {
        // Audio uses mute semantics, so opening passes false to muteLocalAudioStream.
        if (userCacher.isUserUp(uid) || localUpUser) {
            if (localUpUser && enginePresenter != null)
                enginePresenter.muteLocalAudioStream(false);
        } else
            return null;

        return userCacher != null ? userCacher.updateAudio(uid, server) : null;
    }

    public RtcUserEntity closeAudio(int uid, boolean localUpUser, int server) {
        // Same shape as openAudio, with muteLocalAudioStream(true) for the local user.
        if (userCacher.isUserUp(uid) || localUpUser) {
            if (localUpUser && enginePresenter != null)
                enginePresenter.muteLocalAudioStream(true);
        } else
            return null;

        return userCacher != null ? userCacher.updateAudio(uid, server) : null;
    }

    /**
     * Example: switchAudio(true) unmutes the local stream and stores 11 for the local xid;
     * switchAudio(false) mutes it and stores 10.
     */
    public RtcUserEntity switchAudio(boolean state) {  //开关麦克风
        if (enginePresenter != null) enginePresenter.muteLocalAudioStream(!state);
        return userCacher != null ? userCacher.updateAudio(Integer.parseInt(MtConfig.xid), state ? 11 : 10) : null;
    }

    /**
     * Example: switchVideo(false) disables the local camera and stores 10 for the local xid.
     */
    public RtcUserEntity switchVideo(boolean state) {  //开关摄像头
        if (enginePresenter != null) enginePresenter.enableLocalVideo(state);
        return userCacher != null ? userCacher.updateVideo(Integer.parseInt(MtConfig.xid), state ? 11 : 10) : null;
    }

    public void setMicroPhoneDeviceStatus(boolean state) {
        // Same rules as setCameraDeviceStatus, applied to microphoneStatus and the audio value.
        microphoneStatus = state ? 0 : 1;
        if (isUserApplied()) {
            RtcUserEntity self = getUpUserEntity(Integer.parseInt(MtConfig.xid));
            if (self == null) {
                return;
            }
            if (!state) {
                self.setAudio(10);
            }
        }
    }

    public void setLocalVideoMirrorMode(int mirrorMode) {
        if (enginePresenter == null) return;
        // Needs the local user in the stage cache, because its current audio and video flags are
        // passed with the mirror mode.
        RtcUserEntity entity = userCacher.getUpUserEntity(Integer.parseInt(MtConfig.xid));
        if (entity == null) return;
        enginePresenter.setLocalVideoMirrorMode(entity.getXid(), entity.isAudioOpen(), entity.isVideoOpen(), mirrorMode);
    }

    public void switchCamera() {
        if (enginePresenter == null) {
            return;
        }
        enginePresenter.switchCamera();
    }

    @Override
    public void onError(int errorCode) {
        if (errorListener != null) {
            // The second argument is whatever ErrorEvent.contains returns for the code.
            errorListener.onError(errorCode, ErrorEvent.contains(errorCode));
        }
    }

    @Override
    public void onWarning(int warningCode) {
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Fires only for the local uid. The isEmpty check runs first, so an empty xid never
        // reaches parseInt.
        if (joinAndFirstFrameListener != null && !TextUtils.isEmpty(MtConfig.xid) && uid == Integer.parseInt(MtConfig.xid)) {
            joinAndFirstFrameListener.onJoinChannelSuccess();
        }
    }

    @Override
    public void onRejoinChannelSuccess() {
        if (statusListener != null) {
            statusListener.onReConnectSuccess();
        }
    }

    @Override
    public void onConnectionInterrupted() {
        if (statusListener != null) {
            statusListener.onConnectionInterrupted();
        }
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // The desktop uid is skipped here; its arrival is reported by onFirstRemoteVideoDecoded
        // instead.
        if (isDesktop(uid)) {
            return;
        }

        // The join is recorded before the isUserUp check, so a user added by up() before joining
        // gets a view at this point.
        userCacher.rtcUserJoined(uid);

        if (userCacher.isUserUp(uid)) {
            RtcUserEntity user = userCacher.getUpUserEntity(uid);
            if (user == null) {
                return;
            }

            SurfaceView view = setUpVideoView(user);
            if (memberListener != null && user != null && view != null) {
                memberListener.onUp(user, view);
            }
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if (userCacher != null) {
            // Offline is recorded first. Listeners are told only while MtConfig.isLiving is true
            // and the cache still contains the uid.
            userCacher.rtcUserOffline(uid);
        }
        if (MtConfig.isLiving && memberListener != null && userCacher.contains(uid)) {
            RtcUserEntity userEntity = userCacher.getUpUserEntity(uid);
            memberListener.onOffline(userEntity, reason);
        }
    }

    @Override
    public void onStreamPublish(int error) {

    }

    @Override
    public void onFirstLocalVideoFrame() {
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason) {
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason) {
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid) {
        // Only the desktop uid's first decoded frame is reported; other uids are ignored.
        if (isDesktop(uid)) {
            if (joinAndFirstFrameListener != null) {
                joinAndFirstFrameListener.onDesktopSuccess();
            }
        }
    }

    @Override
    public void onAudioVolumeIndication(int totalVolume, RtcAudioVolumeInfo[] speakers) {
        if (audioVolumeListener != null && speakers != null) {
            List<AudioVolumeEntity> audioVolumeEntities = new ArrayList<>();
            for (RtcAudioVolumeInfo speaker : speakers) {
                AudioVolumeEntity entity = new AudioVolumeEntity();
                // Engine uid 0 is mapped to the local xid. Example: total 60 with speakers {0, 50}
                // and {7, 20} gives (xid, 60, 50) and (7, 60, 20).
                entity.uid = speaker.uid == 0 ? Integer.parseInt(MtConfig.xid) : speaker.uid;
                entity.totalVolume = totalVolume;
                entity.volume = speaker.volume;
                audioVolumeEntities.add(entity);
            }
            audioVolumeListener.onVolumnIndication(audioVolumeEntities);
        }
    }

    public void adjustPlaybackSignalVolume(int volume) {
    }

    /**
     * Because && binds tighter than ||, stopping means 0→2 or 2→1, while resuming means 2→3; any
     * other transition does nothing.
     */
    @Override
    public void onVideoSubscribeStateChanged(int uid, int oldState, int newState) {
        RtcUserEntity user = userCacher.getUpUserEntity(uid);
        if (user == null) {
            return;
        }
        //解流条件
        boolean pullMediaStream = oldState == 2
                && newState == 3;
        //断流条件
        boolean muteMediaStream = oldState == 0
                && newState == 2
                || oldState == 2
                && newState == 1;

        SurfaceView view = null;
        if (pullMediaStream) {
            // A server value of 0 or 10 blocks resuming: the entity reverts to that value and
            // onVideoClose fires, with no view rebuilt. With no mediaStatusListener, the entity is
            // left unchanged.
            if (user.getServerVideo() == 0 || user.getServerVideo() == 10) {
                // 断开服务器视频流怎直接忽略
                if (mediaStatusListener != null) {
                    // 回归获取用户之前的默认状态
                    user.setVideo(user.getServerVideo());
                    mediaStatusListener.onVideoClose(user);
                }
                return;
            }
            // Otherwise the value becomes 11, and a view is rebuilt and reported through onUpdate.
            user.setVideo(11);
            view = setUpVideoView(user);
            if (memberListener != null && user != null && view != null) {
                memberListener.onUpdate(user, view);
            }

        } else if (muteMediaStream) {
            // Stopping writes 10 but still rebuilds a view and reports it, so the UI can show the
            // stopped state.
            user.setVideo(10);
            view = setUpVideoView(user);
            if (memberListener != null && user != null && view != null) {
                memberListener.onUpdate(user, view);
            }

        }
    }

    @Override
    public void onAudioSubscribeStateChanged(int uid, int oldState, int newState) {
        RtcUserEntity user = userCacher.getUpUserEntity(uid);
        if (user == null) {
            return;
        }
        //解流条件
        boolean pullMediaStream = oldState == 2
                && newState == 3;
        // With all remote audio muted, 0→2 counts as resuming instead of 2→3. Example: 0→2 opens
        // audio, while 2→3 is ignored.
        if (allRemoteAudioMuted) {
            pullMediaStream = oldState == 0
                    && newState == 2;
        }
        //断流条件
        boolean muteMediaStream = oldState == 2
                && newState == 1;
        if (pullMediaStream) {
            // Uses the same gate as video: a server audio value of 0 or 10 reverts the entity and
            // reports onAudioClose.
            if (user.getServerAudio() == 0 || user.getServerAudio() == 10) {
                //服务器没有返回音频的状态数值  或者  手动关闭了 则默认关闭声音
                if (mediaStatusListener != null) {
                    // 回归获取用户之前的默认状态
                    user.setAudio(user.getServerAudio());
                    mediaStatusListener.onAudioClose(user);
                }
                return;
            }
            user.setAudio(11);
            if (mediaStatusListener != null) {
                mediaStatusListener.onAudioOpen(user);
            }
        } else if (muteMediaStream) {
            user.setAudio(10);
            if (mediaStatusListener != null) {
                mediaStatusListener.onAudioClose(user);
            }
        }
    }

    public void setBeauty(boolean isOpen, int degree) {
        if (enginePresenter == null) {
            return;
        }
        enginePresenter.setBeauty(isOpen, degree);
    }

    public void setRtcMemberListener(OnRtcMemberListener rtcMemberListener) {
        memberListener = rtcMemberListener;
    }

    public void setOnRtcMediaStatusListener(OnRtcMediaStatusListener mediaStatusListener) {
        this.mediaStatusListener = mediaStatusListener;
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        // Follows the audio subscribe logic, driven by the mute flag instead of state transitions.
        RtcUserEntity user = userCacher.getUpUserEntity(uid);
        if (user == null) {
            return;
        }

        if (muted) {
            user.setAudio(10);
            if (mediaStatusListener != null) {
                mediaStatusListener.onAudioClose(user);
            }

        } else {
            if (user.getServerAudio() == 0 || user.getServerAudio() == 10) {
                //服务器没有返回音频的状态数值  或者  手动关闭了 则默认关闭声音
                if (mediaStatusListener != null) {
                    // 回归获取用户之前的默认状态
                    user.setAudio(user.getServerAudio());
                    mediaStatusListener.onAudioClose(user);
                }
                return;
            }
            user.setAudio(11);
            if (mediaStatusListener != null) {
                mediaStatusListener.onAudioOpen(user);
            }
        }
    }

    @Override
    public void onUserMuteVideo(int uid, String info, boolean muted) {
        // Only the desktop's info string is kept; the muted flag is not used here.
        if (isDesktop(uid)) {
            muteVideoInfo = info;
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        // Follows onVideoSubscribeStateChanged: muting writes 10, and unmuting is gated on the
        // server video value.
        RtcUserEntity user = userCacher.getUpUserEntity(uid);
        if (user == null) {
            return;
        }


        SurfaceView surfaceView = null;

        if (muted) {
            user.setVideo(10);
            surfaceView = setUpVideoView(user);
            if (memberListener != null && user != null && surfaceView != null) {
                memberListener.onUpdate(user, surfaceView);
            }
        } else {
            if (user.getServerVideo() == 0 || user.getServerVideo() == 10) {
                // 断开服务器视频流怎直接忽略
                if (mediaStatusListener != null) {
                    // 回归获取用户之前的默认状态
                    user.setVideo(user.getServerVideo());
                    mediaStatusListener.onVideoClose(user);
                }
                return;
            }
            user.setVideo(11);
            surfaceView = setUpVideoView(user);
            if (memberListener != null && user != null && surfaceView != null) {
                memberListener.onUpdate(user, surfaceView);
            }
        }
    }

    @Override
    public void onNetworkQuality(int rx) {
        // The raw quality value is forwarded to the CheckNetSpeed singleton.
        CheckNetSpeed.getInstance().setRtcNetWorkQuality(rx);
    }

    public RtcUserEntity getUpUserEntity(int uid) {
        return userCacher.getUpUserEntity(uid);
    }

    public void updateScore(int uid, int score) {
        userCacher.updateScore(uid, score);
    }

    public void addZhuboEntity(RtcUserEntity entity) {
        if (userCacher == null || entity == null) {
            return;
        }
        userCacher.addZhuboEntity(entity);
    }

    public RtcUserEntity updateDrawPower(int uid, int draw) {
        return userCacher.updateDrawPower(uid, draw);
    }

    public void setOnRtcStatusListener(OnRtcStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setOnRtcJoinAndFirstFrameListener(OnRtcJoinAndFirstFrameListener listener) {
        joinAndFirstFrameListener = listener;
    }

    /**
     * onJoinChannelSuccess fires only for the local uid, and onDesktopSuccess fires on the
     * desktop's first decoded frame.
     */
    public interface OnRtcJoinAndFirstFrameListener {
        void onJoinChannelSuccess();

        void onDesktopSuccess();
    }

    /**
     * Held in the package-visible initListener field, which release clears.
     */
    public interface OnRtcInitListener {
        void onRtcInitSuccess();

        void onRtcInitFailed();
    }

    public void setOnRtcInitListener(OnRtcInitListener initListener) {
        this.initListener = initListener;
    }

    public RtcUserEntity removeUpUserEntity(int uid) {
        return userCacher.removeUpUser(uid);
    }

    public void addUpUserEntity(RtcUserEntity entity) {
        if (userCacher == null || entity == null) {
            return;
        }
        userCacher.addUpUser(entity);
    }

    public void rtcUpUserListClear() {
        if (userCacher != null)
            userCacher.clearRtcUpUser();
    }

    public void addUpUserMap(Map<Integer, RtcUserEntity> upList) {
        // A null map or a missing cache is ignored.
        if (userCacher == null || upList == null) {
            return;
        }

        userCacher.addUpUserMap(upList);
    }

    /**
     * Clears the cache and disconnects but keeps the engine; release also frees the engine.
     */
    public void reset() {
        clearRtcUpUserCache();
        disconnectRtc();
    }

    public void clearRtcUpUserCache() {
        if (userCacher != null) {
            userCacher.clearAll();
        }
    }


}
