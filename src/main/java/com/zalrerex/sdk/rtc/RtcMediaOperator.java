/*
 * Turns stage and media actions into server requests and applies their results through a listener.
 * Each request goes through BroadcastApi with a response observer that wraps a callback for that
 * action. On success, that callback either updates the apply status kept in RtcInfoRepository or
 * asks the MediaOperatorListener to switch audio, video or the stage. While the listener is null,
 * open calls, the device setters and the listener-based success paths do nothing. updateMediaState
 * compares a server status bitmask with the last known state and sends open or close requests when
 * it changes.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.rtc.entity.RtcInfoRepository;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.interfaces.IInviteRespond;
import com.zalrerex.sdk.rtc.interfaces.IRtcOperator;
import com.zalrerex.sdk.rtc.interfaces.MultiMediable;

public class RtcMediaOperator implements IInviteRespond, IRtcOperator<String>, MultiMediable<RtcUserEntity> {
    /**
     * Package-visible so the callback classes can read it; null again after clearListener.
     */
    MediaOperatorListener listener;
    private static final String MEDIA_TYPE = "media";
    /**
     * The last known audio state is kept in bit 1; it starts at 3, so the first update treats both
     * bits as set.
     */
    private int audioStatus = IS_MUTED;
    private int videoStatus = IS_MUTED;

    /**
     * Stays -1 until updateMediaState stores bit 1 of the status here and bit 2 in videoSwitch.
     */
    private int audioSwitch = -1;
    private int videoSwitch = -1;
    private static final int IS_MUTED = 3; //1|2

    /**
     * Bit 1 of status is audio and bit 2 is video. For example, a first call with status 2 gives
     * audioSwitch 0 and videoSwitch 2; the stored audio value 3&1=1 differs, so it becomes 0 and
     * closeAudio is sent if hasAudio, while the stored video value 3&2=2 matches, so nothing is
     * sent for video. Returns true only when a request was started.
     */
    public boolean updateMediaState(int status, boolean hasVideo, boolean hasAudio) {
        audioSwitch = status & 1;
        videoSwitch = status & 2;
        boolean isChanged = false;
        // The masks keep each stored state to its own bit, so it compares directly with the switch
        // value.
        audioStatus = audioStatus & 1;
        videoStatus = videoStatus & 2;

        if (audioStatus != audioSwitch) {
            // The new value is stored even when the has-flag is false, so a later call with the
            // same status sends nothing.
            audioStatus = audioSwitch;
            if (audioSwitch == 1 && hasAudio) {
                // isChanged becomes true even if openAudio returns early or the server rejects the
                // request.
                openAudio(null);
                isChanged = true;
            }
            if (audioSwitch == 0 && hasAudio) {
                closeAudio(null);
                isChanged = true;
            }
        }

        if (videoStatus != videoSwitch) {
            videoStatus = videoSwitch;
            if (videoSwitch == 0 && hasVideo) {
                closeVideo(null);
                isChanged = true;
            }
            if (videoSwitch == 2 && hasVideo) {
                openVideo(null);
                isChanged = true;
            }
        }
        return isChanged;
    }

    private void sendMediaRequest(String type, int mediaState, Callback<String> callback) {
        // The observer wraps the action's callback; apply, cancel and down pass -1 as the media
        // state.
        BroadcastApi.sendRtcAction(type, mediaState, new RtcResponseObserver(this, callback));
    }

    @Override
    public void respondInvite(String xid, Callback callback) {
        // Uses the caller's callback directly, so this reply changes no local status.
        BroadcastApi.sendRtcRespond("respondInvite", xid, new RtcResponseObserver(this, callback));
    }

    @Override
    public void apply(Callback<String> callback) {
        sendMediaRequest("apply", -1, new ApplyCallback(this, callback));
    }

    @Override
    public void cancel(Callback<String> callback) {
        // Status 2 counts as approved; cancelling then fails locally without sending a request.
        if (isApplyApproved()) {
            if (callback != null)
                callback.failed("你已上讲台！");
            return;
        }

        sendMediaRequest("cancel", -1, new CancelCallback(this, callback));
    }

    @Override
    public void down(Callback<RtcUserEntity> callback) {
        // A down request is sent only in the approved status 2; in any other status it fails
        // locally.
        if (!isApplyApproved()) {
            if (callback != null)
                callback.failed("你已下讲台！");
            return;
        }

        sendMediaRequest("down", -1, new DownCallback(this, callback));
    }


    @Override
    public void openAudio(Callback callback) {
        if (listener == null)
            return;

        RtcUserEntity myLocalUserEntity = listener.getRtcUserInfo();
        if (myLocalUserEntity == null)
            return;

        // Audio 0 on the local entity makes the call fail with a message and sends nothing; a
        // missing listener or entity returns without calling back.
        if (myLocalUserEntity.getAudio() == 0) {
            if (callback != null)
                callback.failed("主播关闭了你的麦克风");
            return;
        }

        // Media code 3 opens audio and 4 closes it; codes 1 and 2 open and close video.
        sendMediaRequest(MEDIA_TYPE, 3, new OpenAudioCallback(this, callback));
    }

    @Override
    public void closeAudio(Callback callback) {
        // There is no local check, so the close request is sent even without a listener.
        sendMediaRequest(MEDIA_TYPE, 4, new CloseAudioCallback(this, callback));
    }

    @Override
    public void openVideo(Callback callback) {
        if (listener == null)
            return;

        RtcUserEntity userEntity = listener.getRtcUserInfo();
        if (userEntity == null)
            return;

        if (userEntity.getVideo() == 0) {
            if (callback != null)
                callback.failed("主播关闭了你的摄像头");
            return;
        }

        sendMediaRequest(MEDIA_TYPE, 1, new OpenVideoCallback(this, callback));
    }


    @Override
    public void closeVideo(Callback<RtcUserEntity> callback) {
        sendMediaRequest(MEDIA_TYPE, 2, new CloseVideoCallback(this, callback));
    }


    public void swapVideo() {
        if (listener != null) {
            listener.onSwapVideo();
        }
    }

    public void setListener(MediaOperatorListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Writes to the repository's shared instance, which isApplyApproved also reads.
     */
    final void setUserApplyStatus(int status) {
        RtcInfoRepository.getInstance().setUserApplyStatus(status);
    }

    private boolean isApplyApproved() {
        return RtcInfoRepository.getInstance().getUserApplyStatus() == 2;
    }

    public void setBeauty(boolean isOpen, int beautyLevel) {
        if (listener == null)
            return;

        listener.setBeauty(isOpen, beautyLevel);
    }

    public void setLocalVideoMirrorMode(int mode) {
        if (listener == null)
            return;

        listener.setLocalVideoMirrorMode(mode);
    }


    public void muteRemoteAudio(boolean isMute) {
        if (listener == null)
            return;

        listener.muteAllRemoteAudio(isMute);
    }

    @Override
    public void adjustPlaybackSignalVolume(int volume) {
        if (listener == null)
            return;

        listener.adjustPlaybackSignalVolume(volume);
    }


    /**
     * The switch and down methods return the updated local user entity, which the callbacks hand
     * to their callers.
     */
    public interface MediaOperatorListener {
        void adjustPlaybackSignalVolume(int volume);

        RtcUserEntity getRtcUserInfo();

        RtcUserEntity onSwitchVideo(boolean isOpen);

        RtcUserEntity onSwitchAudio(boolean isOpen);

        RtcUserEntity onDown();

        void onSwapVideo();

        void muteAllRemoteAudio(boolean isMute);

        void setBeauty(boolean isOpen, int beautyLevel);

        void setLocalVideoMirrorMode(int mode);
    }
}
