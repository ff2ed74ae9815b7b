/*
 * Gson model in which the JSON key default maps to defaultX, since default is a Java keyword;
 * desktop maps by its own name.
 */
package com.zalrerex.sdk.rtc.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 课程通道类型的取值
 */
public class RtcCtypeInfo {
    @SerializedName("default")
    private int defaultX;
    private int desktop;

    public int getDefaultX() {
        return defaultX;
    }

    public int getDesktop() {
        return desktop;
    }
}
