/*
 * Stand-in for Tencent's TRTC SDK (com.tencent.trtc.TRTCCloud), which can't be had: only the members the SDK's
 * Tencent handler (com.zalrerex.rtc.openlive.tencent.RtcEngineHandler) calls. There is no media: the shared cloud
 * keeps what it is told (room parameters, role, local audio, video and preview, remote views, mixing, publishing)
 * and answers through its listener on the main thread: entering a room succeeds with the milliseconds it took
 * (fails with -1 without an app id or user signature), leaving is reported, mixing and publishing succeed, and once
 * volume evaluation is on, every interval the open local microphone of an anchor is reported as speaking (user id
 * "" is the local user). The process has one shared cloud, so a room holds no other user here.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static final int SPEAKING = 60;
    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean inRoom;
    private boolean audioStarted;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean remoteAudioMuted;
    private TXCloudVideoView localView;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteSubStreamViews = new HashMap<>();
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private TRTCCloudDef.TRTCTranscodingConfig transcodingConfig;
    private String publishingStreamId;
    private boolean frontCamera = true;
    private int mirror;
    private int volumeInterval;
    private final BeautyManager beautyManager = new BeautyManager();
    private final Runnable volumeEvaluation = new Runnable() {
        @Override
        public void run() {
            if (inRoom && audioStarted && !audioMuted && params.role == TRTCCloudDef.TRTCRoleAnchor && listener != null) {
                ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
                TRTCCloudDef.TRTCVolumeInfo local = new TRTCCloudDef.TRTCVolumeInfo();
                local.userId = "";
                // Always 60 in this stub, unlike the TRTC SDK, which reports the measured volume,
                // from 0 to 100.
                local.volume = SPEAKING;
                volumes.add(local);
                listener.onUserVoiceVolume(volumes, SPEAKING);
            }
            main.postDelayed(this, volumeInterval);
        }
    };

    /** The beauty filter's settings. */
    public static class BeautyManager {
        private int beautyLevel;

        public void setBeautyLevel(int level) {
            beautyLevel = level;
        }
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.main.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    /**
     * A fixed string in this stub, unlike the TRTC SDK, which returns the version number of the
     * SDK in use.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void answer(Runnable callback) {
        main.post(() -> {
            if (listener != null) callback.run();
        });
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        long start = SystemClock.elapsedRealtime();
        boolean valid = params.sdkAppId != 0 && params.userSig != null && !params.userSig.isEmpty();
        inRoom = valid;
        answer(() -> listener.onEnterRoom(valid ? Math.max(1, SystemClock.elapsedRealtime() - start) : -1));
    }

    public void exitRoom() {
        if (inRoom) {
            inRoom = false;
            answer(() -> listener.onExitRoom(0));
        }
    }

    public void switchRole(int role) {
        params.role = role;
    }

    public void enableAudioVolumeEvaluation(int interval) {
        main.removeCallbacks(volumeEvaluation);
        volumeInterval = interval;
        if (interval > 0) {
            main.postDelayed(volumeEvaluation, interval);
        }
    }

    public void startLocalAudio() {
        audioStarted = true;
    }

    public void stopLocalAudio() {
        audioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    public void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
    }

    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setLocalViewMirror(int mirrorType) {
        mirror = mirrorType;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    public BeautyManager getBeautyManager() {
        return beautyManager;
    }

    /**
     * The fill mode is ignored in this stub, unlike the TRTC SDK, which uses it to fit or fill the
     * user's remote video in its view.
     */
    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    /**
     * The fill mode is ignored in this stub, unlike the TRTC SDK, which applies it to the user's
     * substream video.
     */
    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        remoteSubStreamViews.put(userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        remoteSubStreamViews.remove(userId);
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        transcodingConfig = config;
        answer(() -> listener.onSetMixTranscodingConfig(0, ""));
    }

    public void startPublishing(String streamId, int streamType) {
        publishingStreamId = streamId;
        answer(() -> listener.onStartPublishing(0, ""));
    }

    public void stopPublishing() {
        publishingStreamId = null;
    }
}
