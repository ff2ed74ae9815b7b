/*
 * Adapts the library-neutral IRtcEngine contract onto the Tencent TRTC SDK and turns TRTC
 * callbacks back into RtcEventListener events. A single TRTCParams object collects state across
 * calls: init sets the SDK app id, configEngine sets the role and joinChannel fills in the
 * signature, room and user before entering the room. So init and configEngine are expected to run
 * before joinChannel. The inner listener is registered with the shared TRTCCloud in the
 * constructor and forwards each SDK event to whichever RtcEventListener is currently set. TRTC
 * identifies users by string while this API uses int uids, so ids are converted both ways with
 * String.valueOf and Integer.valueOf.
 */
package com.zalrerex.rtc.openlive.tencent;

import android.content.Context;
import android.os.Bundle;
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
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RtcEngineHandler implements IRtcEngine {

    /**
     * Set by createLocalVideo and reused by startPreview; release destroys it.
     */
    private TXCloudVideoView localVideoView;
    /**
     * Becomes true as soon as enterRoom is requested, before the SDK reports the result, and gates
     * switchRole and exitRoom.
     */
    private boolean inRoom=false;
    private TRTCCloud cloud;

    /**
     * A weak reference, so every method that builds a view must handle a collected Context by
     * returning null.
     */
    private WeakReference<Context> contextRef;
    private static String instanceTag = null;
    /**
     * Accumulates the SDK app id, role, user signature, room id, user id and optional stream id
     * that enterRoom receives.
     */
    private TRTCCloudDef.TRTCParams params;
    private TRTCCloudImplListener cloudListener;
    private String roomId;
    /**
     * The CDN app id and bizId are kept only to fill in the mixed-stream transcoding config.
     */
    private int appId;
    private int bizId;

    // 将 profile 字符串映射为 TRTC 分辨率取值
    private static int parseResolution(String profile) {
        // Starts at the value used for an empty or unmatched profile, which is the same value the
        // 240p branch assigns.
        int mCurrentVideoResolution = 56;
        if (TextUtils.isEmpty(profile)) {
            return mCurrentVideoResolution;
        }
        // The branches are tested in order and the first substring match wins. A profile that
        // contains none of the keys keeps the default.
        if (profile.contains(VideoResolutionType._120p)) {
            mCurrentVideoResolution = 50;
        } else if (profile.contains(VideoResolutionType._180p)) {
            mCurrentVideoResolution = 104;
        } else if (profile.contains(VideoResolutionType._240p)) {
            mCurrentVideoResolution = 56;
        } else if (profile.contains(VideoResolutionType._360p)) {
            mCurrentVideoResolution = 108;
        } else if (profile.contains(VideoResolutionType._480p)) {
            mCurrentVideoResolution = 62;
        } else if (profile.contains(VideoResolutionType._720p) || profile.contains(VideoResolutionType._1080p) || profile.contains(VideoResolutionType._1440p)) {
            //更高分辨率统一使用720p
            mCurrentVideoResolution = 112;
        }
        return mCurrentVideoResolution;
    }

    /**
     * Takes the application context for the shared TRTCCloud, so the SDK instance does not hold an
     * Activity. The caller's Context is held only weakly, for creating views.
     */
    public RtcEngineHandler(Context context) {
        contextRef = new WeakReference<Context>(context);
        cloud = TRTCCloud.sharedInstance(context.getApplicationContext());
        cloudListener = new TRTCCloudImplListener();
        cloud.setListener(cloudListener);
        params = new TRTCCloudDef.TRTCParams();
        TRTCCloud.getSDKVersion();
    }

    @Override
    public void init(String sdkAppId, int cdnAppId, int bizId, RtcInitCallback callback) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id. In that case the
        // callback is never reached.
        params.sdkAppId = Integer.parseInt(sdkAppId);
        this.appId=cdnAppId;
        this.bizId=bizId;
        // Reports success at once, with no SDK call made; the callback may be null.
        if(null!=callback) {
            callback.onSuccess();
        }
    }

    @Override
    public void init(String sdkAppId, RtcInitCallback callback) {
        params.sdkAppId = Integer.parseInt(sdkAppId);
        if(null!=callback) {
            callback.onSuccess();
        }
    }

    @Override
    public void configEngine(int clientRole) {
        int role = TRTCCloudDef.TRTCRoleAnchor;
        // Both the anchor and the broadcaster constants map to the TRTC anchor role. Any other
        // value, for example 3 for the audience, maps to the audience role.
        if (clientRole != Consts.CLIENT_ROLE_ANCHOR && clientRole != Consts.CLIENT_ROLE_BROADCASTER) {
            role = TRTCCloudDef.TRTCRoleAudience;
        }
        params.role = role;
        // Volume evaluation is switched on every time this runs, so onUserVoiceVolume reports at
        // that interval.
        cloud.enableAudioVolumeEvaluation(2000);
        // Before joining, the role only needs to be stored in params, because enterRoom reads it
        // from there. Once in a room the SDK has to switch roles explicitly.
        if(inRoom) {
            cloud.switchRole(role);
        }
    }

    @Override
    public void setRtcEventListener(RtcEventListener eventHandler) {
        cloudListener.setRtcEventListener(eventHandler);
    }

    @Override
    public void setVideoProfile(RTCVideoProfile videoProfile) {
        TRTCCloudDef.TRTCVideoEncParam encParams = new TRTCCloudDef.TRTCVideoEncParam();
        // The fps and kbps values are passed to the encoder unchanged, and only the profile string
        // goes through parseResolution.
        encParams.videoResolution = parseResolution(videoProfile.profile);
        encParams.videoFps = videoProfile.fps;
        encParams.videoBitrate = videoProfile.kbps;
        encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        cloud.setVideoEncoderParam(encParams);
    }

    @Override
    public SurfaceView createLocalVideo(int uid, boolean audioOpen, boolean videoOpen) {
        // Audio capture starts before the Context check, so a collected Context still leaves the
        // microphone running and the method returns null.
        if (audioOpen) {
            cloud.startLocalAudio();
        }
        Context context = contextRef.get();
        if (null == context) {
            return null;
        }
        SurfaceView renderView = new SurfaceView(context);
        // TRTC renders into a TXCloudVideoView wrapping the SurfaceView. The caller gets back the
        // raw SurfaceView.
        localVideoView = new TXCloudVideoView(renderView);
        cloud.startLocalPreview(true, localVideoView);
        return renderView;
    }

    @Override
    public void setRtcVideoCompositingLayout(RtcVideoCompositingLayout layout) {
        TRTCCloudDef.TRTCTranscodingConfig trtcTranscodingConfig = new TRTCCloudDef.TRTCTranscodingConfig();
        trtcTranscodingConfig.appId = appId;
        trtcTranscodingConfig.bizId = bizId;
        // Manual mode means the mixed picture is made only from the users listed in mixUsers,
        // placed at the given rectangles.
        trtcTranscodingConfig.mode = TRTCCloudDef.TRTC_TranscodingConfigMode_Manual;
        //画布尺寸
        trtcTranscodingConfig.videoWidth = layout.mCanvasWidth;
        trtcTranscodingConfig.videoHeight = layout.mCanvasHeight;
        trtcTranscodingConfig.videoBitrate = layout.videoBitrate;
        ArrayList<TRTCCloudDef.TRTCMixUser>  list = new ArrayList<TRTCCloudDef.TRTCMixUser>();
        TRTCCloudDef.TRTCMixUser user;
        // regionList must be non-null, or the loop throws. Each region's double coordinates are
        // truncated by the int cast, for example a width of 120.9 becomes 120.
        for (RtcVideoCompositingLayout.Region item : layout.regionList) {
            user = new TRTCCloudDef.TRTCMixUser();
            user.userId = String.valueOf(item.uid);
            user.width = (int)item.width;
            user.height = (int)item.height;
            user.x = (int)item.x;
            user.y = (int)item.y;
            list.add(user);
        }

        trtcTranscodingConfig.mixUsers = list;
        cloud.setMixTranscodingConfig(trtcTranscodingConfig);
    }

    @Override
    public void enableWebSdkInteroperability(boolean enabled) {

    }

    @Override
    public void startPreview() {
        // This only restarts a view that createLocalVideo built earlier. Without one it does
        // nothing.
        if(null!=localVideoView){
            cloud.startLocalPreview(true,localVideoView);
        }
    }

    @Override
    public void joinChannel(String roomToken, String clientId, int uid) {
        // A null extra leaves any stream id from an earlier join in params.
        this.joinChannel(roomToken,clientId,uid,null);
    }

    @Override
    public void joinChannel(String roomToken, String clientId, int uid, String extra) {
        //设置用户签名
        params.userSig= roomToken;
        // clientId must be a numeric string, because TRTC room ids here are ints; otherwise
        // parseInt throws before entering the room.
        params.roomId = Integer.parseInt(clientId);
        params.userId = String.valueOf(uid);
        if(!TextUtils.isEmpty(extra)) {
            params.streamId=extra;
        }
        this.roomId = clientId;
        cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        inRoom=true;
    }

    @Override
    public void leaveChannel() {
        // exitRoom is skipped when no join was requested. The flag is cleared in either case.
        if(inRoom) {
            cloud.exitRoom();
        }
        inRoom=false;
    }

    @Override
    public void enableLocalVideo(boolean enabled) {
        // Video is muted rather than capture being stopped, so enabling only reverses the mute.
        cloud.muteLocalVideo(!enabled);
    }

    @Override
    public int switchCamera() {
        // The SDK result is not checked, so this always reports 0.
        cloud.switchCamera();
        return 0;
    }

    @Override
    public void setLocalVideoMirrorMode(int uid, boolean audioOpen, boolean videoOpen, int mode) {
        cloud.setLocalViewMirror(mode);
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        //腾讯mic是需要开启才能操作
        cloud.startLocalAudio();
        // Because capture is started first, calling this with false also turns the microphone on
        // if it was off.
        cloud.muteLocalAudio(mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        cloud.muteAllRemoteAudio(mute);
    }

    @Override
    public void setBeauty(boolean enable, int beautyLevel) {
        // Disabling beauty sets the level to 0 rather than calling a separate off switch.
        cloud.getBeautyManager().setBeautyLevel(enable?beautyLevel:0);
    }

    @Override
    public SurfaceView startDesktop(int uid) {
        Context context = contextRef.get();
        if (null == context) {
            return null;
        }
        SurfaceView renderView = new SurfaceView(context);
        TXCloudVideoView videoView = new TXCloudVideoView(renderView);
        // Despite the name, this shows the remote user's sub stream (the screen share) and does
        // not start local screen capture. stopDesktop tears down the same sub-stream view.
        cloud.setRemoteSubStreamViewFillMode(String.valueOf(uid), TRTCCloudDef.TRTC_VIDEO_FILLMODE_FIT);
        cloud.startRemoteSubStreamView(String.valueOf(uid), videoView);
        return renderView;
    }

    @Override
    public void stopDesktop(int uid) {
        cloud.stopRemoteSubStreamView(String.valueOf(uid));
    }

    @Override
    public void stopPreview() {
        cloud.stopLocalPreview();
    }

    @Override
    public SurfaceView setUpVideo(int uid, int streamType, int renderMode) {
        // Both overloads with a render mode ignore it and end here, and the stream tag is also
        // dropped.
        return setUpVideo(uid,streamType);
    }

    @Override
    public SurfaceView setUpVideo(int uid, String streamTag,int streamType, int renderMode) {
        return setUpVideo(uid,streamType,renderMode);
    }

    @Override
    public SurfaceView setUpVideo(int uid, int streamType) {
        Context context = contextRef.get();
        if (null == context) {
            return null;
        }
        SurfaceView renderView=null;
        // Only the remote and local stream types produce a view; any other value returns null.
        if (streamType == RtcVideoType.VIDEO_REMOTE) {
             renderView = new SurfaceView(context);
            TXCloudVideoView videoView = new TXCloudVideoView(renderView);
            cloud.startRemoteView(String.valueOf(uid), videoView);
        }else if(streamType==RtcVideoType.VIDEO_LOCAL){
            // A local request starts both microphone and camera preview through createLocalVideo.
            renderView=createLocalVideo(uid,true,true);
        }
        return renderView;
    }

    @Override
    public void release() {
        // The SDK is stopped and detached from the listener before the local references are
        // cleared. Calling release a second time reaches cloudListener while it is null.
        if (cloud != null) {
            cloud.stopLocalAudio();
            cloud.stopLocalPreview();
            cloud.exitRoom();
            cloud.setListener(null);
        }
        if(null!=localVideoView){
            localVideoView.onDestroy();
            localVideoView=null;
        }
        cloud = null;
        contextRef=null;
        cloudListener.setRtcEventListener(null);
        cloudListener = null;

        params=null;
        // After this the shared SDK instance is gone, so a new RtcEngineHandler is needed to use
        // the engine again.
        TRTCCloud.destroySharedInstance();
    }

    @Override
    public void addPublishStreamUrl(String url, boolean trans) {
        //腾讯通过streamId如取流
        int queryIndex = url.indexOf("?");
        if (queryIndex >= 0) {
            url=url.substring(0,queryIndex);
        }
        String stramId=url.substring(url.lastIndexOf("/")+1);
        cloud.startPublishing(stramId, 0);
    }



    @Override
    public void removePublishStreamUrl(String url) {
        // The URL is not used; this stops whatever stream startPublishing began.
        cloud.stopPublishing();
    }

    /**
     * Forwards TRTC events to the current RtcEventListener. Every method checks for null, so
     * events that arrive before a listener is set, or after release, are dropped.
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {
        private RtcEventListener eventListener;


        public void setRtcEventListener(RtcEventListener eventListener) {
            this.eventListener = eventListener;
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            if (null != eventListener) {
                eventListener.onError(errCode);
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            if (null != eventListener) {
                eventListener.onWarning(warningCode);
            }
        }

        @Override
        public void onEnterRoom(long result) {
            if (null != eventListener) {
                // A positive result is passed on as the elapsed value. Zero or a negative result
                // is reported through onError.
                if (result > 0) {
                    // Room and user come from params, so they reflect the most recent joinChannel
                    // call.
                    eventListener.onJoinChannelSuccess(String.valueOf(params.roomId), Integer.valueOf(params.userId), (int) result);
                } else {
                    eventListener.onError((int) result);
                }
            }
        }

        @Override
        public void onExitRoom(int reason) {

        }

        @Override
        public void onConnectionLost() {
            if (null != eventListener) {
                eventListener.onConnectionLost();
            }
        }

        @Override
        public void onConnectionRecovery() {
            if (null != eventListener) {
                eventListener.onRejoinChannelSuccess();
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            if (null == eventListener) {
                return;
            }
            // A newly available screen share is reported as a first decoded remote video. Losing
            // it is not reported at all.
            if (available && !TextUtils.isEmpty(userId)) {
                eventListener.onFirstRemoteVideoDecoded(Integer.valueOf(userId));
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (null != eventListener) {
                // TRTC reports availability, so the flag is inverted to express muting.
                eventListener.onUserMuteAudio(Integer.valueOf(userId),!available);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {

            if (null == eventListener) {
                return;
            }
            eventListener.onUserMuteVideo(Integer.valueOf(userId), !available);

        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (null != eventListener) {
                eventListener.onUserJoined(Integer.valueOf(userId), 0);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (null != eventListener) {
                eventListener.onUserOffline(Integer.valueOf(userId), reason);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            if (null != eventListener) {
                // A null or empty list produces no callback at all.
                if (userVolumes == null || userVolumes.isEmpty()) {
                    return;
                }
                RtcAudioVolumeInfo[] volumeInfos = new RtcAudioVolumeInfo[userVolumes.size()];
                int i = 0;
                while (i < userVolumes.size()) {
                    TRTCCloudDef.TRTCVolumeInfo info = userVolumes.get(i);
                    RtcAudioVolumeInfo volumeInfo = new RtcAudioVolumeInfo();
                    // An empty user id marks the local user in TRTC, so it is reported as uid 0.
                    if (TextUtils.isEmpty(info.userId)) {
                        //本地ID
                        volumeInfo.uid = 0;
                    } else {
                        volumeInfo.uid = Integer.valueOf(info.userId);
                    }
                    volumeInfo.volume = info.volume;
                    volumeInfos[i] = volumeInfo;
                    i++;
                }
                eventListener.onAudioVolumeIndication(100, volumeInfos);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            if (null == eventListener) {
                return;
            }
            // Starts from the local quality. Among the remote entries, the last one with an empty
            // user id replaces it.
            TRTCCloudDef.TRTCQuality finalQuality = localQuality;
            if (null != remoteQuality && remoteQuality.size() > 0) {
                for (TRTCCloudDef.TRTCQuality item : remoteQuality) {
                    if (TextUtils.isEmpty(item.userId)) {
                        finalQuality = item;
                    }
                }
            }
            eventListener.onNetworkQuality(finalQuality.quality);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            if (null == eventListener) {
                return;
            }
            // An empty user id means the first frame is local video. Otherwise it is counted as a
            // remote first decoded frame.
            if (!TextUtils.isEmpty(userId)) {
                eventListener.onFirstRemoteVideoDecoded(Integer.valueOf(userId));
            } else {
                eventListener.onFirstLocalVideoFrame();
            }
        }

        @Override
        public void onSetMixTranscodingConfig(int errCode, String errMsg) {
            super.onSetMixTranscodingConfig(errCode, errMsg);
            // Only failures are forwarded, as errors. A code of 0 produces no event.
            if (errCode != 0) {
                if (null != eventListener) {
                    eventListener.onError(errCode);
                }
            }
        }

        @Override
        public void onStartPublishCDNStream(int err, String errMsg) {
            if (null == eventListener) {
                return;
            }
            // Both the CDN and the TRTC publish results are reported through onStreamPublish with
            // the raw error code.
            eventListener.onStreamPublish(err);
        }

        @Override
        public void onStartPublishing(int err, String errMsg) {
            if (null == eventListener) {
                return;
            }
            eventListener.onStreamPublish(err);
        }

        @Override
        public void onScreenCaptureStarted() {
            super.onScreenCaptureStarted();
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            super.onScreenCaptureStopped(reason);
        }
    }
}
