/*
 * Mutable pair of a key and a display name for one operator offered under a video line.
 */
package com.zalrerex.sdk.module;

/**
 * 线路下的运营商
 */
public class NetItem {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
