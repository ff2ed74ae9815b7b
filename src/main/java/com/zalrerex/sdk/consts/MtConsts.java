/*
 * Shared channel-name state; CHANNEL is a mutable global that starts at DEFAULT.
 */
package com.zalrerex.sdk.consts;

public class MtConsts {
    public static final String DEFAULT = "default";
    /**
     * 当前使用的视频通道
     */
    public static String CHANNEL = DEFAULT;
}
