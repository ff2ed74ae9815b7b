/*
 * Adapts the io.agora.rtc engine to the app's IRtcEngine interface, and also serves as the
 * engine's event handler. Commands go to an RtcWorkerThread, which owns the engine; most of them
 * return early while that thread is absent. Engine callbacks may come from any thread. Each one is
 * packed into a Message under a shared lock and posted to a main-looper Handler, which unpacks it
 * and calls an RtcEventListener that is held only weakly. The constructor starts the worker
 * thread, init creates the engine, and release drops queued events and the listener, stops the
 * worker thread and nulls the handler, so any later callback is discarded.
 */
package com.zalrerex.rtc.openlive.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.zalrerex.rtc.openlive.config.RtcVideoType;
import com.zalrerex.rtc.openlive.consts.Consts;
import com.zalrerex.rtc.openlive.event.RtcEventListener;
import com.zalrerex.rtc.openlive.interfaces.IRtcEngine;
import com.zalrerex.rtc.openlive.interfaces.RtcInitCallback;
import com.zalrerex.rtc.openlive.model.RTCVideoProfile;
import com.zalrerex.rtc.openlive.model.RtcAudioVolumeInfo;
import com.zalrerex.rtc.openlive.model.RtcVideoCompositingLayout;
import com.zalrerex.rtc.util.VideoEncoderTransferUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 使用声网Rtc SDK 实现直播和通话功能
 */
public class RtcEngineHandler extends IRtcEngineEventHandler implements IRtcEngine {

    /**
     * Held weakly so this object does not keep the Context alive; each method that needs it reads
     * it fresh and returns null or does nothing once it has been collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * Main-thread Handler that turns engine callbacks into listener calls; it is null after
     * release, and every callback checks that under lock before posting.
     */
    private RtcEventListenerHandler eventHandler;

    /**
     * Owns the engine and receives forwarded commands; it is null until initWorkerThread succeeds
     * and again after deInitWorkerThread.
     */
    private RtcWorkerThread workerThread;

    /**
     * Created on the first setRtcVideoCompositingLayout call and reused afterwards, so each later
     * layout overwrites this same object's fields and user list.
     */
    private LiveTranscoding liveTranscoding;

    /**
     * Message codes: each callback puts one of these in Message.what and handleMessage switches on
     * it, so the values only need to differ from one another.
     */
    private static final int FIRST_LOCAL_VIDEO_FRAME    = 0x1111;
    private static final int JOIN_CHANNEL_SUCCESS       = 0x1112;
    private static final int NETWORK_QUALITY            = 0x1113;
    private static final int USER_OFFLINE               = 0x1114;
    private static final int USER_JOINED                = 0x1115;
    private static final int USER_MUTE_VIDEO            = 0x1116;
    private static final int USER_MUTE_AUDIO            = 0x1117;
    private static final int ERROR                      = 0x1118;
    private static final int REJOIN_CHANNEL_SUCCESS     = 0x1119;
    private static final int CONNECTION_LOST            = 0x1120;
    private static final int CONNECTION_INTERRUPTED     = 0x1121;
    private static final int STREAM_PUBLISHED           = 0x1122;
    private static final int FIRST_REMOTE_VIDEO_DECODED = 0x1123;
    private static final int AUDIO_VOLUME_INDICATION    = 0x1124;
    private static final int REMOTE_VIDEO_STATE_CHANGED = 0x1125;
    private static final int REMOTE_AUDIO_STATE_CHANGED = 0x1126;
    private static final int VIDEO_SUBSCRIBE_STATE_CHANGED = 0x1127;
    private static final int AUDIO_SUBSCRIBE_STATE_CHANGED = 0x1128;

    /**
     * Guards workerThread and eventHandler across threads; callbacks, init, release and several
     * commands take it, so release cannot null eventHandler while a callback is posting.
     */
    private final Object lock = new Object();

    public RtcEngineHandler(Context context) {
        contextRef = new WeakReference<>(context);
        // Bound to the main looper, so every listener method runs on the main thread whichever
        // thread the engine reported from.
        eventHandler = new RtcEventListenerHandler(Looper.getMainLooper());

        initWorkerThread();
    }

    /**
     * Hands engine creation to the worker thread and passes this object as the event handler, so
     * the on* overrides below receive the engine's callbacks; with no worker thread it returns and
     * the callback is not called here.
     */
    @Override
    public void init(final String engineId, RtcInitCallback callback) {
        synchronized (lock) {
            if (workerThread == null) return;

            workerThread.ensureRtcEngineReadyLock(engineId, callback, this);
        }
    }

    /**
     * cdnAppId and bizId are ignored; only engineId and the callback are used.
     */
    @Override
    public void init(String engineId, int cdnAppId, int bizId, RtcInitCallback callback) {
        init(engineId,callback);
    }

    /**
     * Calling it again does nothing while a worker thread exists; waitForReady blocks the caller,
     * so construction returns only after the new thread reports ready.
     */
    public void initWorkerThread() {
        synchronized (lock) {
            if (workerThread == null) {
                Context context = contextRef.get();
                if (context == null) return;

                workerThread = new RtcWorkerThread(context);
                workerThread.start();
                workerThread.waitForReady();
            }
        }
    }

    /**
     * Asks the thread to exit, then join waits for it to finish before the field is cleared; an
     * interrupt during the wait is only logged and the field is still cleared. It expects
     * workerThread to be non-null.
     */
    public void deInitWorkerThread() {
        synchronized (lock) {
            workerThread.exit();

            try {
                workerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            workerThread = null;
        }
    }

    @Override
    public void configEngine(int clientRole) {
        if (workerThread == null) return;

        // map the app's client role values onto the engine's role values
        if (clientRole == Consts.CLIENT_ROLE_BROADCASTER) {
            clientRole = 1;
        } else if (clientRole == Consts.CLIENT_ROLE_AUDIENCE) {
            clientRole = 2;
        }

        // A role that matches neither app constant is passed through unchanged.
        workerThread.configEngine(clientRole);
    }

    /**
     * Token, channel and uid go to the worker thread as given, with no null or empty check here.
     */
    @Override
    public void joinChannel(String token, String channelName, int uid) {
        if (workerThread == null) return;

        workerThread.joinChannel(token, channelName, uid);
    }

    /**
     * extra is ignored.
     */
    @Override
    public void joinChannel(String token, String channelName, int uid, String extra) {
        joinChannel(token, channelName, uid);
    }

    /**
     * Builds the renderer view from the application context and binds it to uid in hidden render
     * mode together with the audio and video flags; returns null once the context has been
     * collected.
     */
    @Override
    public SurfaceView createLocalVideo(int uid, boolean audioOpen, boolean videoOpen) {
        Context context = contextRef.get();
        if (context == null) return null;

        SurfaceView surface = RtcEngine.CreateRendererView(context.getApplicationContext());
        workerThread.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid), audioOpen, videoOpen);

        return surface;
    }

    /**
     * Defaults to the hidden render mode.
     */
    @Override
    public SurfaceView setUpVideo(int uid, int videoType) {
        return setUpVideo(uid, videoType, Consts.VIDEO_CANVAS_RENDER_MODE_HIDDEN);
    }

    /**
     * Makes a new SurfaceView on each call. The local type binds it as the local view and the
     * remote type as the view for uid; any other type throws after the view has already been
     * created.
     */
    @Override
    public SurfaceView setUpVideo(int uid, int videoType, int renderMode) {
        Context context = contextRef.get();
        if (context == null || workerThread == null) return null;

        SurfaceView surface = RtcEngine.CreateRendererView(context.getApplicationContext());

        if (videoType == RtcVideoType.VIDEO_LOCAL) {
            workerThread.setupLocalVideo(new VideoCanvas(surface, renderMode, uid));
        } else if (videoType == RtcVideoType.VIDEO_REMOTE) {
            workerThread.setupRemoteVideo(new VideoCanvas(surface, renderMode, uid));
        } else {
            throw new RuntimeException("video type is illegal");
        }

        return surface;
    }

    /**
     * tinyID is ignored.
     */
    @Override
    public SurfaceView setUpVideo(int uid, String tinyID, int videoType, int renderMode) {
        return setUpVideo(uid, videoType, renderMode);
    }

    /**
     * Shows the shared desktop of uid as a remote stream, using the fit render mode instead of the
     * hidden default.
     */
    @Override
    public SurfaceView startDesktop(int uid) {
        return setUpVideo(uid, RtcVideoType.VIDEO_REMOTE, Consts.VIDEO_CANVAS_RENDER_MODE_FIT);
    }

    @Override
    public void stopDesktop(int uid) {

    }

    /**
     * Each callback below follows one pattern: under lock, drop the event if released, otherwise
     * fill a pooled Message and post it to the main-thread handler.
     */
    @Override
    public void onError(int err) {
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = ERROR;
            msg.arg1 = err;
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * uid goes in arg1, elapsed in arg2 and the channel in obj; handleMessage passes them on in
     * the order channel, uid, elapsed.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = JOIN_CHANNEL_SUCCESS;
            msg.arg1 = uid;
            msg.arg2 = elapsed;
            msg.obj = channel;
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * Only the fact of rejoining is forwarded; channel, uid and elapsed are dropped.
     */
    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        synchronized (lock) {
            if (eventHandler == null) return;

            eventHandler.sendEmptyMessage(REJOIN_CHANNEL_SUCCESS);
        }
    }

    @Override
    public void onWarning(int warn) {

    }

    @Override
    public void onLeaveChannel(RtcStats rtcStats) {
    }

    @Override
    public void onRtcStats(RtcStats rtcStats) {
    }

    /**
     * Reports with uid 0 are skipped, and only receive quality is forwarded; the listener gets
     * neither the uid nor txQuality.
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        synchronized (lock) {
            if (eventHandler == null || uid == 0) return;

            Message msg = Message.obtain();
            msg.what = NETWORK_QUALITY;
            msg.arg1 = rxQuality;
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void onConnectionLost() {
        synchronized (lock) {
            if (eventHandler == null) return;

            eventHandler.sendEmptyMessage(CONNECTION_LOST);
        }
    }

    @Override
    public void onConnectionInterrupted() {
        synchronized (lock) {
            if (eventHandler == null) return;

            eventHandler.sendEmptyMessage(CONNECTION_INTERRUPTED);
        }
    }

    /**
     * uid and elapsed travel in arg1 and arg2 and reach the listener in that order.
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = USER_JOINED;
            msg.arg1 = uid;
            msg.arg2 = elapsed;
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

    }

    /**
     * reason travels in arg2 and becomes the listener's second argument.
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = USER_OFFLINE;
            msg.arg1 = uid;
            msg.arg2 = reason;
            eventHandler.sendMessage(msg);
        }
    }


    /**
     * Width, height and elapsed are dropped; only the event itself is forwarded.
     */
    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        synchronized (lock) {
            if (eventHandler == null) return;

            eventHandler.sendEmptyMessage(FIRST_LOCAL_VIDEO_FRAME);
        }
    }

    /**
     * Only the error code is forwarded; url is not passed on.
     */
    @Override
    public void onStreamPublished(String url, int error) {
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = STREAM_PUBLISHED;
            msg.arg1 = error;
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * Only the uid is forwarded; the frame size and elapsed are dropped.
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = FIRST_REMOTE_VIDEO_DECODED;
            msg.arg1 = uid;
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * The engine's array is posted by reference in obj and converted to app objects later, on the
     * main thread, in handleMessage.
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        synchronized (lock){
            if(eventHandler == null){
                return;
            }
            Message msg = Message.obtain();
            msg.what = AUDIO_VOLUME_INDICATION;
            msg.arg1 = totalVolume;
            msg.obj = speakers;
            eventHandler.sendMessage(msg);
        }
    }


    /**
     * reason is boxed into obj because arg1 and arg2 already hold uid and state; handleMessage
     * casts it back to Integer, and elapsed is dropped.
     */
    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = REMOTE_VIDEO_STATE_CHANGED;
            msg.arg1 = uid;
            msg.arg2 = state;
            msg.obj = reason;
            eventHandler.sendMessage(msg);
        }
    }


    /**
     * Calls the base implementation first, then packs uid, state and boxed reason exactly as the
     * video-state callback does.
     */
    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = REMOTE_AUDIO_STATE_CHANGED;
            msg.arg1 = uid;
            msg.arg2 = state;
            msg.obj = reason;
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * Here uid is boxed into obj while arg1 and arg2 hold the old and new state; handleMessage
     * passes uid, old, new. Channel and elapsed are dropped.
     */
    @Override
    public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
        super.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = VIDEO_SUBSCRIBE_STATE_CHANGED;
            msg.obj = uid;
            msg.arg1 = oldState;
            msg.arg2 = newState;

            eventHandler.sendMessage(msg);
        }
    }

    /**
     * Uses the same slots as the video-subscribe callback, so both cases in handleMessage unpack
     * identically.
     */
    @Override
    public void onAudioSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
        super.onAudioSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
        synchronized (lock) {
            if (eventHandler == null) return;

            Message msg = Message.obtain();
            msg.what = AUDIO_SUBSCRIBE_STATE_CHANGED;
            msg.arg1 = oldState;
            msg.arg2 = newState;
            msg.obj = uid;
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void enableLocalVideo(final boolean enabled) {
        if (workerThread == null) return;

        workerThread.enableLocalVideo(enabled);
    }

    @Override
    public void enableWebSdkInteroperability(final boolean enabled) {
        workerThread.enableWebSdkInteroperability(enabled);
    }

    /**
     * A null profile is ignored; otherwise VideoEncoderTransferUtils converts the app's profile
     * into the engine's encoder configuration.
     */
    @Override
    public void setVideoProfile(final RTCVideoProfile quality) {
        synchronized (lock) {
            if (workerThread == null || quality == null) return;

            workerThread.setVideoEncoderConfiguration(VideoEncoderTransferUtils.transferVideoEncoder(quality));
        }
    }

    /**
     * Only mirrorMode is used; uid, audioOpen and videoOpen are ignored.
     */
    @Override
    public void setLocalVideoMirrorMode(int uid, boolean audioOpen, boolean videoOpen, int mirrorMode) {
        synchronized (lock) {
            if (workerThread == null) return;

            workerThread.setLocalVideoMirrorMode(mirrorMode);
        }
    }

    /**
     * Returns the engine's result, or -1 when there is no worker thread or it has no engine yet.
     */
    @Override
    public int switchCamera() {
        if(workerThread != null && workerThread.getRtcEngine() != null){
            return workerThread.getRtcEngine().switchCamera();
        }
        return -1;
    }

    @Override
    public void startPreview() {
        if (workerThread == null) return;

        workerThread.startPreview();
    }

    /**
     * Unlike startPreview, this calls the engine directly on the caller's thread rather than
     * through a worker-thread method.
     */
    @Override
    public void stopPreview() {
        if (workerThread == null) return;

        workerThread.getRtcEngine().stopPreview();
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        synchronized (lock) {
            if (workerThread == null) return;

            workerThread.muteAllRemoteAudio(mute);
        }
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        if (workerThread == null) return;

        workerThread.muteLocalAudioStream(mute);
    }

    /**
     * The volume is passed through unchanged, with no range check here.
     */
    public void adjustPlaybackSignalVolume(int volume) {
        synchronized (lock) {
            if (workerThread != null) {
                workerThread.adjustPlaybackSignalVolume(volume);
            }
        }
    }

    /**
     * A null layout is ignored. Otherwise the layout is copied into the shared LiveTranscoding,
     * which is then pushed to the worker thread while the lock is still held.
     */
    @Override
    public void setRtcVideoCompositingLayout(RtcVideoCompositingLayout layout) {
        synchronized (lock) {
            if (layout == null) return;

            if (liveTranscoding == null) {
                liveTranscoding = new LiveTranscoding();
            }
            applyCompositingLayout(layout);
            workerThread.setLiveTranscoding(liveTranscoding);
        }
    }

    @Override
    public void leaveChannel() {
        synchronized (lock) {
            if (workerThread != null) {
                workerThread.leaveChannel();
            }
        }
    }

    /**
     * Queued messages and the listener are removed first, so no pending event reaches the listener
     * during teardown; the worker thread is then stopped and joined, and the handler and context
     * are nulled last, so any callback arriving afterwards is dropped.
     */
    @Override
    public void release() {
        synchronized (lock) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler.setRtcEventListener(null);

            deInitWorkerThread();

            eventHandler = null;
            contextRef = null;
        }
    }

    /**
     * Copies canvas size, bitrate and extra info, then rebuilds the user list from the regions.
     * Region coordinates are cast to int, dropping the fraction; a region with x 12.9 and width
     * 320.5 becomes x 12, width 320.
     */
    private void applyCompositingLayout(RtcVideoCompositingLayout layout) {
        liveTranscoding.width = layout.mCanvasWidth;
        liveTranscoding.height = layout.mCanvasHeight;
        liveTranscoding.videoBitrate = layout.videoBitrate;
        liveTranscoding.userConfigExtraInfo = layout.mExtInfos;

        // An empty list replaces any users left from an earlier layout, so a layout without
        // regions clears them.
        if (layout.regionList == null || layout.regionList.isEmpty()) {
            liveTranscoding.setUsers(new ArrayList<>());
            return;
        }

        ArrayList<LiveTranscoding.TranscodingUser> userList = new ArrayList<>();
        for (RtcVideoCompositingLayout.Region region : layout.regionList) {
            LiveTranscoding.TranscodingUser transcodingUser = new LiveTranscoding.TranscodingUser();
            transcodingUser.uid = region.uid;
            transcodingUser.width = (int) region.width;
            transcodingUser.height = (int) region.height;
            transcodingUser.x = (int) region.x;
            transcodingUser.y = (int) region.y;

            userList.add(transcodingUser);
        }

        liveTranscoding.setUsers(userList);
    }

    /**
     * TextUtils.isEmpty rejects both null and empty URLs, so neither reaches the worker thread.
     */
    @Override
    public void addPublishStreamUrl(String liveUrl, boolean transcodingEnabled) {
        if (workerThread == null || TextUtils.isEmpty(liveUrl)) return;

        workerThread.addPublishStreamUrl(liveUrl, transcodingEnabled);
    }

    @Override
    public void removePublishStreamUrl(String liveUrl) {
        if (workerThread == null) return;

        workerThread.removePublishStreamUrl(liveUrl);
    }

    /**
     * Sends the given object straight to the worker thread; the liveTranscoding field is left
     * untouched.
     */
    public void setLiveTranscoding(LiveTranscoding mLiveTranscoding) {
        if(workerThread == null) return;
        workerThread.setLiveTranscoding(mLiveTranscoding);
    }

    /**
     * Calls the engine directly under lock, with no null checks on the worker thread or its
     * engine.
     */
    public void setRemoteVideoStreamType(int uid, int streamType) {
        synchronized (lock) {
            workerThread.getRtcEngine().setRemoteVideoStreamType(uid, streamType);
        }
    }

    /**
     * beautyOption is ignored; only the on/off flag is forwarded.
     */
    @Override
    public void setBeauty(boolean beauty, int beautyOption) {
        synchronized (lock) {
            if (workerThread == null) return;

            workerThread.setBeauty(beauty);
        }
    }

    /**
     * Ignored after release. The listener is held weakly, so the caller must keep its own
     * reference or events stop arriving without notice.
     */
    @Override
    public void setRtcEventListener(RtcEventListener listener) {
        synchronized (lock) {
            if (eventHandler == null) return;

            eventHandler.setRtcEventListener(listener);
        }
    }

    /**
     * Returns null before initWorkerThread succeeds and after release.
     */
    public RtcWorkerThread getWorkerThread() {
        synchronized (lock) {
            return workerThread;
        }
    }

    /**
     * This and the three accessors below read or write the worker thread's engine config directly,
     * without the lock, and need a worker thread.
     */
    public int getLocalUid() {
        return workerThread.getEngineConfig().mUid;
    }

    public void setLocalUid(int uid) {
        workerThread.getEngineConfig().mUid = uid;
    }

    public int getLocalRole() {
        return workerThread.getEngineConfig().mClientRole;
    }

    public void setLocalRole(int mClientRole) {
        workerThread.getEngineConfig().mClientRole = mClientRole;
    }

    /**
     * Static, so it keeps no implicit reference to the outer handler; the listener sits behind a
     * WeakReference.
     */
    private static class RtcEventListenerHandler extends Handler {
        private WeakReference<RtcEventListener> listenerRef;

        public RtcEventListenerHandler(Looper looper) {
            super(looper);
        }

        public RtcEventListener getRtcEventListener() {
            return listenerRef == null ? null : listenerRef.get();
        }

        /**
         * Drops the message when no listener is set or it has been collected. Each case reads the
         * slots its posting callback filled, so a change on one side needs the same change on the
         * other.
         */
        @Override
        public void handleMessage(Message msg) {
            RtcEventListener listener = getRtcEventListener();
            if (listener == null) return;

            switch (msg.what) {
                case ERROR:
                    listener.onError(msg.arg1);
                    break;
                case STREAM_PUBLISHED:
                    listener.onStreamPublish(msg.arg1);
                    break;
                case NETWORK_QUALITY:
                    listener.onNetworkQuality(msg.arg1);
                    break;
                case JOIN_CHANNEL_SUCCESS:
                    listener.onJoinChannelSuccess((String) msg.obj, msg.arg1, msg.arg2);
                    break;
                case USER_JOINED:
                    listener.onUserJoined(msg.arg1, msg.arg2);
                    break;
                case USER_OFFLINE:
                    listener.onUserOffline(msg.arg1, msg.arg2);
                    break;
                case REMOTE_VIDEO_STATE_CHANGED:
                    listener.onRemoteVideoStateChanged(msg.arg1, msg.arg2, (Integer) msg.obj);
                    break;
                case REMOTE_AUDIO_STATE_CHANGED:
                    listener.onRemoteAudioStateChanged(msg.arg1, msg.arg2, (Integer) msg.obj);
                    break;
                case USER_MUTE_VIDEO:
                    boolean muted = (boolean) msg.obj;
                    listener.onUserMuteVideo(msg.arg1,muted);
                    break;
                case USER_MUTE_AUDIO:
                    muted = (boolean) msg.obj;
                    listener.onUserMuteAudio(msg.arg1, muted);
                    break;
                case REJOIN_CHANNEL_SUCCESS:
                    listener.onRejoinChannelSuccess();
                    break;
                case CONNECTION_LOST:
                    listener.onConnectionLost();
                    break;
                case CONNECTION_INTERRUPTED:
                    listener.onConnectionInterrupted();
                    break;
                case FIRST_LOCAL_VIDEO_FRAME:
                    listener.onFirstLocalVideoFrame();
                    break;
                case FIRST_REMOTE_VIDEO_DECODED:
                    listener.onFirstRemoteVideoDecoded(msg.arg1);

                    break;
                case AUDIO_VOLUME_INDICATION:
                    // A null array drops the whole event. Otherwise each engine entry becomes an
                    // RtcAudioVolumeInfo with the same uid and volume at the same index, so two
                    // speakers give a two-element array in the same order.
                    AudioVolumeInfo[] speakers = (AudioVolumeInfo[]) msg.obj;
                    if(speakers == null) return;
                    RtcAudioVolumeInfo[] volumeInfos = new RtcAudioVolumeInfo[speakers.length];
                    for(int i = 0; i < speakers.length;i++){
                        RtcAudioVolumeInfo rtcAudioVolumeInfo = new RtcAudioVolumeInfo();
                        rtcAudioVolumeInfo.uid = speakers[i].uid;
                        rtcAudioVolumeInfo.volume = speakers[i].volume;
                        volumeInfos[i] = rtcAudioVolumeInfo;
                    }
                    // total volume is reported as a fixed 255
                    listener.onAudioVolumeIndication(255, volumeInfos);
                    break;

                case VIDEO_SUBSCRIBE_STATE_CHANGED:
                    listener.onVideoSubscribeStateChanged((Integer) msg.obj,msg.arg1,msg.arg2);
                    break;
                case AUDIO_SUBSCRIBE_STATE_CHANGED:
                    listener.onAudioSubscribeStateChanged((Integer) msg.obj,msg.arg1,msg.arg2);
                default:
                    break;
            }
        }

        /**
         * Clears the old weak reference first; a null listener then leaves it cleared, so
         * getRtcEventListener returns null and later messages are dropped.
         */
        public void setRtcEventListener(RtcEventListener listener) {
            if (listenerRef != null) {
                listenerRef.clear();
            }

            if (listener == null) return;

            listenerRef = new WeakReference<>(listener);
        }

    }

}
