/*
 * Handles the result of the RTC initialisation request made through RtcModel. On failure it
 * notifies the controller's init listener and error listener. On success it stores the entity's
 * desktop xid and zhubo xid, creates the engine for the entity's rtc type, and starts engine
 * initialisation with the entity's app id.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.model.RtcModel;
import com.zalrerex.sdk.rtc.consts.RtcConfig;
import com.zalrerex.sdk.rtc.entity.RtcEntity;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;

class MediaKeyCallback implements RtcModel.OnRtcInitCallback {
    final RtcController controller;
    final RtcUserEntity userEntity;

    MediaKeyCallback(RtcController controller, RtcUserEntity entity) {
        this.controller = controller;
        this.userEntity = entity;
    }

    @Override
    public void onInitFail(int code, String msg) {
        ZalreRexLogger.i("rtc初始化失败,code=" + code + ",msg=" + msg);
        if (this.controller.initListener != null) {
            this.controller.initListener.onRtcInitFailed();
        }
        if (this.controller.errorListener != null) {
            this.controller.errorListener.onError(code, "rtc:" + msg);
        }
    }

    @Override
    public void onInitSuccess(RtcEntity rtcEntity) {
        // A null entity counts as a failure: both listeners are told, the error listener gets code
        // 10010, and no engine is created.
        if (rtcEntity == null) {
            if (this.controller.initListener != null) {
                this.controller.initListener.onRtcInitFailed();
            }
            if (this.controller.errorListener != null) {
                this.controller.errorListener.onError(10010, "rtc:rtcEnginePresenter:值为空");
            }
            return;
        }
        // This is a static field in RtcConfig, so every reader of RtcConfig.DESKTOP_ID shares it,
        // and each successful init overwrites it.
        RtcConfig.DESKTOP_ID = rtcEntity.getDesktopXid();
        // When userCacher is null, the zhubo xid is not stored anywhere.
        if (this.controller.userCacher != null) {
            this.controller.userCacher.setZhuboXid(rtcEntity.getZhuboXid());
        }
        // createEngine runs before enginePresenter.init is called. The flow then continues in
        // EngineInitCallback, which receives this callback and the same entity.
        this.controller.createEngine(rtcEntity.getRtcType());
        this.controller.enginePresenter.init(rtcEntity.getAppID(), new EngineInitCallback(this, rtcEntity));
    }
}
