/*
 * Forwards invite responses, apply and cancel requests, audio and video switching, and local media
 * settings to a RtcMediaOperator. Each method first checks that the operator is not null and
 * returns at once if it is. Calls made without an operator are therefore dropped silently, and
 * their callbacks are never invoked, so a caller waiting on a callback gets no success or failure
 * signal.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.interfaces.IInviteRespond;
import com.zalrerex.sdk.rtc.interfaces.IRtcOperator;
import com.zalrerex.sdk.rtc.interfaces.MultiMediable;

public class RtcOperatorProxy implements IInviteRespond, IRtcOperator<String>, MultiMediable<RtcUserEntity> {

    /**
     * Only the constructor sets this, and this class never reassigns it. A null value turns every
     * method here into a no-op.
     */
    private RtcMediaOperator operator;

    public RtcOperatorProxy(RtcMediaOperator operator) {
        this.operator = operator;
    }

    /**
     * The volume is passed on unchanged; this class checks no range for it.
     */
    @Override
    public void adjustPlaybackSignalVolume(int volume) {
        if (operator == null) {
            return;
        }
        operator.adjustPlaybackSignalVolume(volume);
    }

    @Override
    public void apply(Callback<String> callback) {
        if (operator == null) {
            return;
        }
        operator.apply(callback);
    }

    @Override
    public void cancel(Callback<String> callback) {
        if (operator == null) {
            return;
        }
        operator.cancel(callback);
    }

    @Override
    public void closeAudio(Callback<RtcUserEntity> callback) {
        if (operator == null) {
            return;
        }
        operator.closeAudio(callback);
    }

    @Override
    public void closeVideo(Callback<RtcUserEntity> callback) {
        if (operator == null) {
            return;
        }
        operator.closeVideo(callback);
    }

    @Override
    public void down(Callback<RtcUserEntity> callback) {
        if (operator == null) {
            return;
        }
        operator.down(callback);
    }

    /**
     * This method is not part of the implemented interfaces. It forwards isMute to the operator's
     * muteRemoteAudio, whose name differs from this one.
     */
    public void muteAllRemoteAudio(boolean isMute) {
        if (operator == null) {
            return;
        }
        operator.muteRemoteAudio(isMute);
    }

    @Override
    public void openAudio(Callback<RtcUserEntity> callback) {
        if (operator == null) {
            return;
        }
        operator.openAudio(callback);
    }

    @Override
    public void openVideo(Callback<RtcUserEntity> callback) {
        if (operator == null) {
            return;
        }
        operator.openVideo(callback);
    }

    /**
     * Unlike the typed callbacks elsewhere, this takes a raw Callback. Both xid and callback are
     * passed through without any check here.
     */
    @Override
    public void respondInvite(String xid, Callback callback) {
        if (operator == null) {
            return;
        }
        operator.respondInvite(xid, callback);
    }

    /**
     * isOpen and level reach the operator as given; this class checks no range for level.
     */
    public void setBeauty(boolean isOpen, int level) {
        if (operator == null) {
            return;
        }
        operator.setBeauty(isOpen, level);
    }

    public void setLocalVideoMirrorMode(int mirrorMode) {
        if (operator == null) {
            return;
        }
        operator.setLocalVideoMirrorMode(mirrorMode);
    }

    /**
     * It takes no callback, so the caller learns no result, and nothing happens when the operator
     * is null.
     */
    public void swapVideo() {
        if (operator == null) {
            return;
        }
        operator.swapVideo();
    }
}
