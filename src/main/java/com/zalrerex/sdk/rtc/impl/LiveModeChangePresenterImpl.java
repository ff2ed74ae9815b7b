/*
 * Relays two emitter events to UI-thread listeners. "rtc:pagemode" delivers an integer mode to the
 * live-mode listener, and "rtc:zhujiang" parses its payload into an RtcSpeakerEntity for the
 * speaker listener. The same listeners can also be fed directly through setLiveModeChange and
 * setSpeakerInfo, which post to the UI thread the same way. Listener fields are read at delivery
 * time, so destroy nulls them to silence runnables still queued.
 */
package com.zalrerex.sdk.rtc.impl;

import com.zalrerex.sdk.rtc.entity.RtcSpeakerEntity;
import com.zalrerex.sdk.rtc.interfaces.OnLiveModeChangeListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcSpeakerInfoListener;
import com.zalrerex.utils.HandlerUtil;

import org.json.JSONObject;

public class LiveModeChangePresenterImpl extends BaseEmitter {
    OnLiveModeChangeListener liveModeChangeListener;
    OnRtcSpeakerInfoListener speakerInfoListener;

    @Override
    protected void subscribe() {
        if (emitter == null) return;

        emitter.on("rtc:pagemode", this);
        emitter.on("rtc:zhujiang", this);
    }

    @Override
    protected void unsubscribe() {
        if (emitter == null) return;

        emitter.off("rtc:pagemode", this);
        emitter.off("rtc:zhujiang", this);
    }

    @Override
    public void call(Object... args) {
        if (args == null) return;
        for (int i = 0, l = args.length; i < l; i++) {
            final JSONObject info = (JSONObject) args[i];
            final JSONObject data = info.optJSONObject("args");
            // The event is chosen by the payload's "cmd" field, not by which subscription fired. A
            // "cmd" matching neither case is still posted but does nothing.
            final String cmd = info.optString("cmd", "");
            // Events without an "args" object are dropped before posting, so neither listener sees
            // them.
            if (data == null) continue;

            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (cmd) {
                        case "rtc:pagemode":
                            // A missing or non-numeric "mode" yields -1, which is passed to the
                            // listener unchanged.
                            int mode = data.optInt("mode", -1);
                            if (liveModeChangeListener != null) {
                                liveModeChangeListener.onLiveModeChange(mode);
                            }
                            break;
                        case "rtc:zhujiang":
                            RtcSpeakerEntity entity = RtcSpeakerEntity.parseData(data.toString());
                            if (speakerInfoListener != null) {
                                speakerInfoListener.onSpeakerInfo(entity);
                            }
                            break;
                    }
                }
            });
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        liveModeChangeListener = null;
        speakerInfoListener = null;
    }


    /**
     * Pushes a mode straight to the listener on the UI thread, without any emitter event and
     * without checking the value.
     */
    public void setLiveModeChange(final int mode) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (liveModeChangeListener != null) {
                    liveModeChangeListener.onLiveModeChange(mode);
                }
            }
        });
    }

    public void setOnLiveModeChangeListener(OnLiveModeChangeListener listener) {
        liveModeChangeListener = listener;
    }

    public void setOnRtcSpeakerInfoListener(OnRtcSpeakerInfoListener listener) {
        speakerInfoListener = listener;
    }

    public void setSpeakerInfo(final RtcSpeakerEntity entity) {
        // A null entity is dropped here before anything is posted.
        if (entity == null) return;

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (speakerInfoListener != null) {
                    speakerInfoListener.onSpeakerInfo(entity);
                }
            }
        });
    }
}
