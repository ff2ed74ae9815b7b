/*
 * Plain int constants rather than an enum, so any int can be passed where a status is expected.
 */
package com.zalrerex.sdk.consts;

/**
 * 当前用户是否在讲台上
 */
public class RtcStatus {
    public static final int RTC_DOWN = 0;
    public static final int RTC_UP = 1;
}
