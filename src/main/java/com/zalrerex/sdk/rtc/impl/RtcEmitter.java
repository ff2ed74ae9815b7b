/*
 * Forwards sixteen "rtc:" signaling events from the emitter to an RtcSignalDispatcher. Each
 * event's "cmd" name and "args" object are passed on unchanged on the UI thread. subscribe and
 * unsubscribe list the same names, so a name added to one list must be added to the other. The
 * dispatcher comes from the constructor or setPlatformParser, and destroy clears it.
 */
package com.zalrerex.sdk.rtc.impl;

import android.text.TextUtils;

import com.zalrerex.sdk.rtc.RtcSignalDispatcher;
import com.zalrerex.utils.HandlerUtil;

import org.json.JSONObject;

public class RtcEmitter extends BaseEmitter {
    RtcSignalDispatcher platformParser;

    /**
     * Leaves the dispatcher null, so events are received but reach no one until setPlatformParser
     * supplies one.
     */
    public RtcEmitter() {
    }

    public RtcEmitter(RtcSignalDispatcher parser) {
        this.platformParser = parser;
    }

    @Override
    protected void subscribe() {
        if (emitter == null) return;

        emitter.on("rtc:start", this);
        emitter.on("rtc:stop", this);
        emitter.on("rtc:up", this);
        emitter.on("rtc:kick", this);
        emitter.on("rtc:invite", this);
        emitter.on("rtc:invitecancel", this);
        emitter.on("rtc:respondinvite", this);
        emitter.on("rtc:apply", this);
        emitter.on("rtc:down", this);
        emitter.on("rtc:cancel", this);
        emitter.on("rtc:zoom", this);
        emitter.on("rtc:media", this);
        emitter.on("rtc:power", this);
        emitter.on("rtc:globalstatus", this);
        emitter.on("rtc:rejectapply", this);
        emitter.on("rtc:mediastatus", this);
    }

    @Override
    protected void unsubscribe() {
        if (emitter == null) return;

        emitter.off("rtc:start", this);
        emitter.off("rtc:stop", this);
        emitter.off("rtc:up", this);
        emitter.off("rtc:kick", this);
        emitter.off("rtc:invite", this);
        emitter.off("rtc:invitecancel", this);
        emitter.off("rtc:respondinvite", this);
        emitter.off("rtc:apply", this);
        emitter.off("rtc:down", this);
        emitter.off("rtc:cancel", this);
        emitter.off("rtc:zoom", this);
        emitter.off("rtc:media", this);
        emitter.off("rtc:power", this);
        emitter.off("rtc:globalstatus", this);
        emitter.off("rtc:rejectapply", this);
        emitter.off("rtc:mediastatus", this);
    }

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }

        for (Object obj : args) {
            if (obj == null) {
                continue;
            }

            JSONObject info = (JSONObject) obj;
            final String cmd = info.optString("cmd", "");
            // data is null when the payload has no "args" object, and such events are still
            // forwarded with a null argument.
            final JSONObject data = info.optJSONObject("args");

            // Only a missing or empty "cmd" causes an event to be skipped.
            if (TextUtils.isEmpty(cmd)) {
                continue;
            }

            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dispatcher is read at run time, so one cleared by destroy before the
                    // runnable runs receives nothing.
                    if (platformParser != null) {
                        platformParser.onSignal(cmd, data);
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        platformParser = null;
    }

    public void setPlatformParser(RtcSignalDispatcher parser) {
        this.platformParser = parser;
    }

}
