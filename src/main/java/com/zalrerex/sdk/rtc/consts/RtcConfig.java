package com.zalrerex.sdk.rtc.consts;

/**
 * rtc 频道的配置
 */
public class RtcConfig {
    //桌面分享流的用户id, 由rtc数据下发
    public static int DESKTOP_ID = 1;
}
