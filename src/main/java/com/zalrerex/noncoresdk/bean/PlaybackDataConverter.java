/*
 * Builds a PrePlaybackEntity from a JSON response by reading videoType from its "data" object.
 */
package com.zalrerex.noncoresdk.bean;

import com.zalrerex.sdk.model.converter.DataConverter;

import org.json.JSONObject;

public class PlaybackDataConverter implements DataConverter<PrePlaybackEntity> {
    private PrePlaybackEntity mPrePlaybackEntity;

    @Override
    public PrePlaybackEntity convert(JSONObject jsonObject) {
        // A new entity is made on each call, and the field is overwritten. A null input or a
        // missing "data" object returns an entity whose videoType is still null.
        mPrePlaybackEntity = new PrePlaybackEntity();
        if (jsonObject == null) {
            return mPrePlaybackEntity;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return mPrePlaybackEntity;
        }
        // Falls back to "1" when the key is absent.
        String videoType = data.optString("videoType", "1");
        mPrePlaybackEntity.setVideoType(videoType);
        return mPrePlaybackEntity;
    }
}
