/*
 * Immutable holder for the ad video's URL, set once at construction.
 */
package com.zalrerex.sdk.presenter.playback;

/**
 * 点播前插播的广告视频
 */
public class TipVideoDataTransfer {
    private final String url;

    public TipVideoDataTransfer(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
