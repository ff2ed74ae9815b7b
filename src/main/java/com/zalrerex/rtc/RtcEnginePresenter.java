/*
 * Wraps one IRtcEngine and forwards each interface call to it unchanged, passing its results
 * straight back. At construction a null engine is replaced by EmptyRtcEngine, so the field is
 * never null and callers need no null check before each call. The possibly null result of
 * RtcEngineFactory.create can therefore be passed in directly. The wrapped engine is set only once
 * and cannot be swapped.
 */
package com.zalrerex.rtc;

import android.view.SurfaceView;

import com.zalrerex.rtc.openlive.event.RtcEventListener;
import com.zalrerex.rtc.openlive.interfaces.IRtcEngine;
import com.zalrerex.rtc.openlive.interfaces.RtcInitCallback;
import com.zalrerex.rtc.openlive.model.RTCVideoProfile;
import com.zalrerex.rtc.openlive.model.RtcVideoCompositingLayout;

public class RtcEnginePresenter implements IRtcEngine {
    /**
     * Assigned only in the constructor and never null afterwards.
     */
    private IRtcEngine engine;

    /**
     * Passing null is allowed and gives a presenter whose calls all do nothing.
     */
    public RtcEnginePresenter(IRtcEngine engine) {
        if (engine == null) {
            this.engine = new EmptyRtcEngine();
        } else {
            this.engine = engine;
        }
    }

    @Override
    public void init(String appId, RtcInitCallback callback) {
        engine.init(appId, callback);
    }

    @Override
    public void init(String appId, int cdnAppId, int bizId, RtcInitCallback callback) {
        engine.init(appId, cdnAppId, bizId, callback);
    }

    @Override
    public void enableLocalVideo(boolean enable) {
        engine.enableLocalVideo(enable);
    }

    @Override
    public void startPreview() {
        engine.startPreview();
    }

    @Override
    public void stopPreview() {
        engine.stopPreview();
    }

    @Override
    public void addPublishStreamUrl(String url, boolean transcodingEnabled) {
        engine.addPublishStreamUrl(url, transcodingEnabled);
    }

    @Override
    public void removePublishStreamUrl(String url) {
        engine.removePublishStreamUrl(url);
    }

    @Override
    public void setRtcVideoCompositingLayout(RtcVideoCompositingLayout layout) {
        engine.setRtcVideoCompositingLayout(layout);
    }

    @Override
    public void setBeauty(boolean enable, int beautyLevel) {
        engine.setBeauty(enable, beautyLevel);
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        engine.muteLocalAudioStream(mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean isMute) {
        engine.muteAllRemoteAudio(isMute);
    }

    @Override
    public void joinChannel(String token, String channelName, int optionalUid) {
        engine.joinChannel(token, channelName, optionalUid);
    }

    @Override
    public void joinChannel(String token, String channelName, int optionalUid, String waitMicUid) {
        engine.joinChannel(token, channelName, optionalUid, waitMicUid);
    }

    @Override
    public void leaveChannel() {
        engine.leaveChannel();
    }

    @Override
    public void configEngine(int cameraType) {
        engine.configEngine(cameraType);
    }

    @Override
    public void setVideoProfile(RTCVideoProfile videoProfile) {
        engine.setVideoProfile(videoProfile);
    }

    /**
     * May return null, and always does when the wrapped engine is EmptyRtcEngine, so callers
     * should check before using the view.
     */
    @Override
    public SurfaceView setUpVideo(int uid, int streamType) {
        return engine.setUpVideo(uid, streamType);
    }

    @Override
    public SurfaceView setUpVideo(int uid, int streamType, int renderMode) {
        return engine.setUpVideo(uid, streamType, renderMode);
    }

    @Override
    public SurfaceView setUpVideo(int uid, String tinyID, int streamType, int renderMode) {
        return engine.setUpVideo(uid, tinyID, streamType, renderMode);
    }

    @Override
    public int switchCamera() {
        // Returns whatever the wrapped engine reports; with EmptyRtcEngine that is 0.
        return engine.switchCamera();
    }

    @Override
    public void setRtcEventListener(RtcEventListener rtcEventListener) {
        // With EmptyRtcEngine the listener is dropped and no callbacks arrive.
        engine.setRtcEventListener(rtcEventListener);
    }

    @Override
    public SurfaceView createLocalVideo(int uid, boolean audioOpen, boolean videoOpen) {
        return engine.createLocalVideo(uid, audioOpen, videoOpen);
    }

    @Override
    public SurfaceView startDesktop(int uid) {
        return engine.startDesktop(uid);
    }

    @Override
    public void stopDesktop(int uid) {
        engine.stopDesktop(uid);
    }

    @Override
    public void setLocalVideoMirrorMode(int uid, boolean audioOpen, boolean videoOpen, int mode) {
        engine.setLocalVideoMirrorMode(uid, audioOpen, videoOpen, mode);
    }

    /**打开或关闭Web Sdk互操作特性**/
    @Override
    public void enableWebSdkInteroperability(boolean enable) {
        engine.enableWebSdkInteroperability(enable);
    }

    @Override
    public void release() {
        // Only forwards the call; the presenter keeps its reference, so later calls still reach
        // the released engine.
        engine.release();
    }
}
