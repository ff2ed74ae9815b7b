/*
 * Routes incoming rtc signal commands to four listener slots, each set by its own setter and all
 * cleared by clearListeners. onSignal drops empty commands and hands the rest to dispatchSignal.
 * That method first decides whether the signal concerns the local user by comparing its "xid" with
 * MtConfig.xid, then branches on the command string. Some branches act only for the local user,
 * some withdraw draw power before notifying, and a missing listener makes a branch return quietly.
 * onCameraInfo applies a camera snapshot to the stream and draw power listeners.
 */
package com.zalrerex.sdk.rtc;

import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.rtc.entity.RtcInviteEntity;
import com.zalrerex.sdk.rtc.entity.RtcRespondInviteEntity;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.entity.UserCameraInfo;

import org.json.JSONObject;

public class RtcSignalDispatcher {
    private RtcDrawPowerListener drawPowerListener;
    private RtcStreamListener streamListener;
    private RtcUserListener userListener;
    private RtcMediaListener mediaListener;

    /**
     * Grants draw power: reads "xid" and "job", each -1 when absent, and passes them on with
     * needCallback true.
     */
    private void handlePower(JSONObject json) {
        if (json == null) {
            return;
        }

        int xid = json.optInt("xid", -1);
        int job = json.optInt("job", -1);

        if (drawPowerListener != null) {
            drawPowerListener.receiveDrawPower(xid, job, true);
        }
    }

    /**
     * Maps "job" 1 to 4 onto open video, close video, open audio and close audio for the user in
     * "xid". Any other job, including the -1 default, is ignored. "status" is passed through and
     * is 0 when absent.
     */
    private void handleMedia(boolean isMe, JSONObject json) {
        if (mediaListener == null || json == null) {
            return;
        }

        int job = json.optInt("job", -1);
        int xid = json.optInt("xid", -1);//音视频受影响的用户id
        int status = json.optInt("status", 0);

        int time = json.optInt("time", 0);

        switch (job) {
            case 1:
                mediaListener.onOpenVideo(xid, isMe, status);
                break;
            case 2:
                mediaListener.onCloseVideo(xid, isMe, status);
                break;
            case 3:
                mediaListener.onOpenAudio(xid, isMe, status);
                break;
            case 4:
                mediaListener.onCloseAudio(xid, isMe, status);
                break;
        }
    }

    /**
     * Withdraws draw power by sending xid -1, power 2 and needCallback false, unlike handlePower,
     * which passes true.
     */
    private void revokeDrawPower() {
        if (drawPowerListener != null) {
            drawPowerListener.receiveDrawPower(-1, 2, false);
        }
    }

    private void dispatchSignal(String cmd, JSONObject json) {
        // isMe is false when json is null or has no "xid", so such signals skip every local-only
        // branch.
        boolean isMe = isLocalUser(json);
        switch (cmd) {
            case "rtc:invite":
                // Invites reach the listener only when addressed to the local user, and only if
                // the user listener also implements RtcInviteListener.
                if (!isMe) {
                    return;
                }
                RtcInviteEntity rtcInviteEntity = RtcInviteEntity.parseData(json.toString());
                if (userListener instanceof RtcInviteListener) {
                    ((RtcInviteListener) userListener).onInvite(isMe, rtcInviteEntity);
                }
                break;

            case "rtc:invitecancel":
                if (!isMe) {
                    return;
                }
                if (userListener instanceof RtcInviteListener) {
                    ((RtcInviteListener) userListener).onInviteCancel();
                }
                break;

            // Invite responses are forwarded whether or not they concern the local user.
            case "rtc:respondinvite":
                RtcRespondInviteEntity entity = RtcRespondInviteEntity.parseData(json.toString());
                if (userListener instanceof RtcInviteListener) {
                    ((RtcInviteListener) userListener).onRespondInvite(isMe, entity);
                }
                break;

            case "rtc:rejectapply":
                if (!isMe) {
                    return;
                }
                if (userListener == null || json == null) {
                    return;
                }

                userListener.onRejectApply();
                break;

            case "rtc:kick":
                // A kick of the local user withdraws draw power before the user listener, if any,
                // is told.
                if (isMe) {
                    revokeDrawPower();
                }

                if (userListener == null || json == null) {
                    return;
                }

                RtcUserEntity rtcUserEntity = RtcUserEntity.parseData(json.toString());
                userListener.onKicked(isMe, rtcUserEntity);
                break;

            case "rtc:stop":
                // Draw power is withdrawn even when no stream listener is set.
                revokeDrawPower();

                if (streamListener == null) {
                    return;
                }
                streamListener.onClose();
                break;

            case "rtc:start":
                if (streamListener == null) {
                    return;
                }
                streamListener.onOpen();
                break;

            case "rtc:power":
                handlePower(json);
                break;

            case "rtc:up":
                if (json == null) {
                    return;
                }

                RtcUserEntity uprtcUserEntity = RtcUserEntity.parseData(json.toString());

                if (userListener == null) {
                    return;
                }
                userListener.onUp(isMe, uprtcUserEntity);
                break;

            case "rtc:down":
                // When the local user goes down, only draw power is withdrawn; the user listener
                // hears only about other users.
                if (isMe) {
                    revokeDrawPower();
                    return;
                }

                if (userListener == null || json == null) {
                    return;
                }
                userListener.onDown(isMe, RtcUserEntity.parseData(json.toString()));
                break;

            case "rtc:mediastatus":
                handleMediaStatus(isMe, json);
                break;

            case "rtc:media":
                handleMedia(isMe, json);
                break;
            case "rtc:globalstatus":
                handleGlobalStatus(json);
                break;
            default:
                break;
        }
    }

    /**
     * Passes "globalstatus" to the media listener; it is 0 when absent.
     */
    private void handleGlobalStatus(JSONObject json) {
        if (mediaListener == null || json == null) {
            return;
        }
        int globalstatus = json.optInt("globalstatus", 0);
        ZalreRexLogger.i("globalstatus:" + globalstatus);
        mediaListener.onGlobalStatus(globalstatus);
    }

    /**
     * Reports a forced close for another user: "status" 1 closes video and 2 closes audio, both
     * with the fixed status 10. Signals about the local user, and any other status, are ignored.
     */
    private void handleMediaStatus(boolean isMe, JSONObject json) {
        if (mediaListener == null || json == null) {
            return;
        }
        if (isMe) {
            return;
        }
        int xid = json.optInt("xid", -1);//音视频受影响的用户id
        int status = json.optInt("status", -1);
        switch (status) { //1关摄像头 2关麦
            case 1:
                mediaListener.onCloseVideo(xid, isMe, 10);
                break;

            case 2:
                mediaListener.onCloseAudio(xid, isMe, 10);
                break;

        }
    }


    /**
     * The ids are compared as strings. For example, a numeric "xid" of 12 in the JSON matches an
     * MtConfig.xid of "12", because optString turns the number into text.
     */
    private boolean isLocalUser(JSONObject json) {
        if (json == null)
            return false;
        String xid = json.optString("xid");
        return !TextUtils.isEmpty(xid) && MtConfig.xid.equals(xid);
    }

    public void clearListeners() {
        drawPowerListener = null;
        streamListener = null;
        userListener = null;
        mediaListener = null;
    }

    /**
     * Any non-empty status other than "stop" opens the stream. A non-zero draw power is granted to
     * the local user, whose id is MtConfig.xid parsed as an int; a non-numeric MtConfig.xid makes
     * parseInt throw NumberFormatException.
     */
    public void onCameraInfo(UserCameraInfo userCameraInfo) {
        if (userCameraInfo == null) {
            return;
        }

        String status = userCameraInfo.getStatus();
        if (!TextUtils.isEmpty(status) && !"stop".equals(status)) {
            if (streamListener != null) {
                streamListener.onOpen();
            }
        }

        int drawPower = userCameraInfo.getDrawPower();
        if (drawPower != 0) {
            if (drawPowerListener != null) {
                drawPowerListener.receiveDrawPower(Integer.parseInt(MtConfig.xid), drawPower, true);
            }
        }
    }

    public void setDrawPowerListener(RtcDrawPowerListener listener) {
        drawPowerListener = listener;
    }

    public void setUserListener(RtcUserListener listener) {
        userListener = listener;
    }

    public void setStreamListener(RtcStreamListener listener) {
        streamListener = listener;
    }

    public void setMediaListener(RtcMediaListener listener) {
        mediaListener = listener;
    }

    /**
     * Null or empty commands are dropped, while a null json still reaches dispatch.
     */
    public void onSignal(String cmd, JSONObject json) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        dispatchSignal(cmd, json);
    }

    /**
     * onJoinChannelSuccess is never called from this class; the other methods are driven by the
     * up, down, kick and reject signals.
     */
    public interface RtcUserListener {
        void onUp(boolean isMe, RtcUserEntity entity);

        void onDown(boolean isMe, RtcUserEntity entity);

        void onKicked(boolean isMe, RtcUserEntity entity);

        void onJoinChannelSuccess();

        void onRejectApply();
    }

    /**
     * Used only when the object set as the user listener also implements it, because the invite
     * branches check with instanceof.
     */
    public interface RtcInviteListener extends RtcUserListener {
        void onInvite(boolean isMe, RtcInviteEntity entity);

        void onInviteCancel();

        void onRespondInvite(boolean isMe, RtcRespondInviteEntity entity);
    }

    public interface RtcDrawPowerListener {
        void receiveDrawPower(int xid, int power, boolean needCallback);
    }

    public interface RtcStreamListener {
        void onOpen();

        void onClose();
    }

    /**
     * status is the raw "status" field for "rtc:media" signals, and 10 for forced closes coming
     * from "rtc:mediastatus".
     */
    public interface RtcMediaListener {
        void onOpenVideo(int xid, boolean isMe, int status);

        void onCloseVideo(int xid, boolean isMe, int status);

        void onOpenAudio(int xid, boolean isMe, int status);

        void onCloseAudio(int xid, boolean isMe, int status);

        void onGlobalStatus(int globalStatus);
    }
}
