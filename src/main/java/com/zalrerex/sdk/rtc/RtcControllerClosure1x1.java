package com.zalrerex.sdk.rtc;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.rtc.openlive.interfaces.RtcInitCallback;
import com.zalrerex.sdk.rtc.entity.RtcEntity;
import com.zalrerex.utils.TypeTransferUtils;

class RtcControllerClosure1x1 implements RtcInitCallback {
    final RtcControllerClosure closure;
    final RtcEntity rtcEntity;

    RtcControllerClosure1x1(RtcControllerClosure closure, RtcEntity rtcEntity) {
        this.closure = closure;
        this.rtcEntity = rtcEntity;
    }

    @Override
    public void onFail(int errorCode, final String err) {
        ZalreRexLogger.e(err);
        if (closure.controller.initListener != null)
            closure.controller.initListener.onRtcInitFailed();
        if (closure.controller.errorListener != null)
            closure.controller.errorListener.onError(errorCode, "rtc:" + err);
    }

    @Override
    public void onSuccess() {
        ZalreRexLogger.i("rtc初始化成功");
        closure.controller.engineReady = true;
        if (closure.controller.enginePresenter == null || rtcEntity == null || closure.controller.videoProfile == null)
            return;
        closure.controller.enginePresenter.setVideoProfile(TypeTransferUtils.transfer(closure.controller.videoProfile));
        closure.controller.enginePresenter.configEngine(closure.userEntity == null ? 3 : 2);
        closure.controller.enginePresenter.enableWebSdkInteroperability(true);
        closure.controller.enginePresenter.joinChannel(rtcEntity.getChannelKey(), rtcEntity.getChannel(), Integer.parseInt(rtcEntity.getXid()), rtcEntity.getXid());
        if (closure.controller.initListener != null)
            closure.controller.initListener.onRtcInitSuccess();

        closure.controller.flushPendingUsers();
    }
}
