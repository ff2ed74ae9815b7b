/*
 * Listens for "award:send" events on the emitter inherited from BaseEmitter. It parses each
 * event's "args" object into an AwardEntity and hands it to one registered listener on the UI
 * thread. subscribe and unsubscribe add and remove the same event name, and destroy clears the
 * listener.
 */
package com.zalrerex.sdk.rtc.impl;

import com.zalrerex.sdk.rtc.entity.AwardEntity;
import com.zalrerex.utils.HandlerUtil;

import org.json.JSONObject;

public class AwardEmitter extends BaseEmitter {
    OnInnerAwardListener awardListener;

    @Override
    protected void subscribe() {
        if (emitter == null) return;

        emitter.on("award:send", this);
    }

    @Override
    protected void unsubscribe() {
        if (emitter == null) return;

        emitter.off("award:send", this);
    }

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }

        for (Object obj : args) {
            // Only the nested "args" object is parsed, and an event without one is skipped.
            JSONObject info = ((JSONObject) obj).optJSONObject("args");
            if (info == null) continue;
            final AwardEntity entity = AwardEntity.objectFromData(info.toString());

            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, not when it is posted, so a
                    // listener set or cleared in between (for example by destroy) takes effect.
                    if (awardListener != null) {
                        awardListener.receive(entity);
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        awardListener = null;
    }


    public interface OnInnerAwardListener {
        void receive(AwardEntity entity);
    }

    public void setAwardListener(OnInnerAwardListener listener) {
        awardListener = listener;
    }
}
