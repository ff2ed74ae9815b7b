/*
 * Holds the video type string that PlaybackDataConverter reads from a response.
 */
package com.zalrerex.noncoresdk.bean;

public class PrePlaybackEntity {
    private String videoType;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
