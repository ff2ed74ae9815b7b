/*
 * Routes interaction JSON objects to the registered multimedia player, either a single live event
 * or the list already running when the room is entered.
 */
package com.zalrerex.sdk.presenter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 互动的分发: 老师插播的多媒体 {type: "media", status: "start"/"stop", url} 交给多媒体的播放者
 */
public class InterActionDispatcher {
    private IMultiMediaViewDispatcher multiMediaDispatcher;

    public void setMultiMediaDispatcher(IMultiMediaViewDispatcher dispatcher) {
        multiMediaDispatcher = dispatcher;
    }

    /**
     * 进入房间时正在进行的互动
     */
    public void dispatchInterActionList(JSONArray interActions) {
        if (interActions == null) {
            return;
        }
        for (int i = 0; i < interActions.length(); i++) {
            // optJSONObject yields null for entries that are not objects, and dispatchInterAction
            // skips those.
            dispatchInterAction(interActions.optJSONObject(i));
        }
    }

    public void dispatchInterAction(JSONObject interAction) {
        // Nothing happens until a player is set, and objects of any other type are ignored.
        if (multiMediaDispatcher == null || interAction == null || !"media".equals(interAction.optString("type"))) {
            return;
        }
        if ("start".equals(interAction.optString("status"))) {
            multiMediaDispatcher.startMultiMediaView(interAction.optString("url"));
        } else {
            multiMediaDispatcher.stopMultiMediaView();
        }
    }
}
