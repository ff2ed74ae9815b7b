/*
 * Entry point for fetching playback data: the constructor initialises BroadcastApi with the
 * application context, and every request is delegated to one lazily created
 * PreDataForPlaybackInitModel that is reused across calls.
 */
package com.zalrerex.sdk.http;

import android.content.Context;

import com.zalrerex.sdk.model.PreDataForPlaybackInitModel;
import com.zalrerex.sdk.model.converter.DataConverter;

public class PreDataRequestManager {
    private PreDataForPlaybackInitModel playbackModel;

    public PreDataRequestManager(Context context) {
        BroadcastApi.init(context.getApplicationContext());
    }


    public void requestPlaybackData(String rid, DataConverter converter, PreDataForPlaybackInitModel.Callback callback) {
        if (playbackModel == null) {
            playbackModel = new PreDataForPlaybackInitModel();
        }

        playbackModel.initPlayback(rid, converter, callback);
    }

}
