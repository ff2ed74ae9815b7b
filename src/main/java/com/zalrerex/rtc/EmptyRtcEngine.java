/*
 * Implements every IRtcEngine call as a no-op: void methods return at once, the SurfaceView
 * methods return null, and switchCamera returns 0. RtcEnginePresenter uses it when given no
 * engine, so calls made through the presenter do nothing instead of failing on a null reference.
 */
package com.zalrerex.rtc;

import android.view.SurfaceView;

import com.zalrerex.rtc.openlive.event.RtcEventListener;
import com.zalrerex.rtc.openlive.interfaces.IRtcEngine;
import com.zalrerex.rtc.openlive.interfaces.RtcInitCallback;
import com.zalrerex.rtc.openlive.model.RTCVideoProfile;
import com.zalrerex.rtc.openlive.model.RtcVideoCompositingLayout;

public class EmptyRtcEngine implements IRtcEngine {
    /**
     * Neither init overload invokes the callback, so code waiting on RtcInitCallback gets no
     * result from this engine.
     */
    @Override
    public void init(String appId, RtcInitCallback callback) {

    }

    @Override
    public void init(String appId, int cdnAppId, int bizId, RtcInitCallback callback) {

    }

    @Override
    public void enableLocalVideo(boolean enable) {

    }

    @Override
    public void startPreview() {

    }

    @Override
    public void stopPreview() {

    }

    @Override
    public void addPublishStreamUrl(String url, boolean transcodingEnabled) {

    }

    @Override
    public void removePublishStreamUrl(String url) {

    }

    @Override
    public void setRtcVideoCompositingLayout(RtcVideoCompositingLayout layout) {

    }

    @Override

    public void setBeauty(boolean enable, int beautyLevel) {

    }

    @Override
    public void muteLocalAudioStream(boolean mute) {

    }

    @Override
    public void muteAllRemoteAudio(boolean isMute) {

    }

    @Override
    public void joinChannel(String token, String channelName, int optionalUid) {

    }

    @Override
    public void joinChannel(String token, String channelName, int optionalUid, String waitMicUid) {

    }

    @Override
    public void leaveChannel() {

    }

    @Override
    public void configEngine(int cameraType) {

    }

    @Override
    public void setVideoProfile(RTCVideoProfile videoProfile) {

    }

    /**
     * All three setUpVideo overloads, createLocalVideo and startDesktop return null, so callers
     * that add the returned view to a layout must check for null first.
     */
    @Override
    public SurfaceView setUpVideo(int uid, int streamType) {
        return null;
    }

    @Override
    public SurfaceView setUpVideo(int uid, int streamType, int renderMode) {
        return null;
    }

    @Override
    public SurfaceView setUpVideo(int uid, String tinyID, int streamType, int renderMode) {
        return null;
    }

    @Override
    public int switchCamera() {
        // Returns 0 and leaves the camera unchanged.
        return 0;
    }


    /**
     * The listener is not stored, so no events are delivered.
     */
    @Override
    public void setRtcEventListener(RtcEventListener rtcEventListener) {

    }

    @Override
    public SurfaceView createLocalVideo(int uid, boolean audioOpen, boolean videoOpen) {
        return null ;
    }

    @Override
    public SurfaceView startDesktop(int uid) {
        return null;
    }

    @Override
    public void stopDesktop(int uid) {

    }

    @Override
    public void setLocalVideoMirrorMode(int uid, boolean audioOpen, boolean videoOpen, int mode) {

    }

    /**打开或关闭Web Sdk互操作特性**/
    @Override
    public void enableWebSdkInteroperability(boolean enable) {

    }

    /**
     * Holds no resources, so release has nothing to free and can be called any number of times.
     */
    @Override
    public void release() {

    }
}
