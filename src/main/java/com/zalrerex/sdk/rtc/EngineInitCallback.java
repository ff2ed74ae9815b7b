/*
 * Handles the result of RTC engine initialisation for the controller reached through keyCallback.
 * Failure is logged and reported to the init and error listeners, with "rtc:" put before the
 * message. Success marks the engine ready, then configures it and joins the channel, announces
 * success and flushes pending users.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.rtc.openlive.consts.Consts;
import com.zalrerex.rtc.openlive.interfaces.RtcInitCallback;
import com.zalrerex.sdk.rtc.entity.RtcEntity;
import com.zalrerex.utils.TypeTransferUtils;

class EngineInitCallback implements RtcInitCallback {
    final MediaKeyCallback keyCallback;
    final RtcEntity rtcEntity;

    EngineInitCallback(MediaKeyCallback keyCallback, RtcEntity rtcEntity) {
        this.keyCallback = keyCallback;
        this.rtcEntity = rtcEntity;
    }

    @Override
    public void onFail(int errorCode, final String err) {
        ZalreRexLogger.e(err);
        if (keyCallback.controller.initListener != null)
            keyCallback.controller.initListener.onRtcInitFailed();
        if (keyCallback.controller.errorListener != null)
            keyCallback.controller.errorListener.onError(errorCode, "rtc:" + err);
    }

    @Override
    public void onSuccess() {
        ZalreRexLogger.i("rtc初始化成功");
        // engineReady is set before the null checks, so it stays true even when the join below is
        // skipped.
        keyCallback.controller.engineReady = true;
        if (keyCallback.controller.enginePresenter == null || rtcEntity == null || keyCallback.controller.videoProfile == null)
            return;
        keyCallback.controller.enginePresenter.setVideoProfile(TypeTransferUtils.transfer(keyCallback.controller.videoProfile));
        // The role is audience when keyCallback has no user entity, and broadcaster otherwise.
        keyCallback.controller.enginePresenter.configEngine(keyCallback.userEntity == null ? Consts.CLIENT_ROLE_AUDIENCE : Consts.CLIENT_ROLE_BROADCASTER);
        keyCallback.controller.enginePresenter.enableWebSdkInteroperability(true);
        // The xid must parse as an int here; if it does not, the exception comes before the
        // success listener and the flush.
        keyCallback.controller.enginePresenter.joinChannel(rtcEntity.getChannelKey(), rtcEntity.getChannel(), Integer.parseInt(rtcEntity.getXid()), rtcEntity.getXid());
        if (keyCallback.controller.initListener != null)
            keyCallback.controller.initListener.onRtcInitSuccess();

        keyCallback.controller.flushPendingUsers();
    }
}
