/*
 * One line's stream addresses; h265Url has no setter and is null when built through the
 * constructor.
 */
package com.zalrerex.sdk.model.bean;

/**
 * 一条线路的拉流地址
 */
public class StreamBean {
    private String url;
    private String h265Url;

    public StreamBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getH265Url() {
        return h265Url;
    }
}
