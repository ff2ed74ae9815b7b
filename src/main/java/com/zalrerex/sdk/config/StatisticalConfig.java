/*
 * Holds statistics and session state in public static fields that any code can read or overwrite,
 * with no instance needed. reset() returns the per-session playback, RTC and buffering fields to
 * their starting values. It leaves identity fields such as cid, uid, sessionid and host, and also
 * heartbeatInterval and statsQuery, untouched.
 */
package com.zalrerex.sdk.config;

import com.zalrerex.sdk.consts.LiveModeType;
import com.zalrerex.sdk.rtc.entity.RtcCtypeInfo;

public class StatisticalConfig {
    public static String cid = "";
    public static String pid = "";
    public static String packageName = "";
    public static String sessionid = "";
    public static String rid = "";
    public static String uid = "";
    public static String xid = "";
    public static String uuid = "";
    public static String appVersion = "";


    public static int heartbeatInterval = 60;
    @Deprecated
    public static int sendDelay = 60 * 1000;
    public static String host;

    public static int modeType;
    public static int ctype = -1;
    public static String courseId;
    public static int playbackCurTime = -1;
    public static int currentBuffertime;//最近一次卡顿的时间
    public static int bufferNum;//卡顿次数
    public static int bufferAll;//卡顿累积时间
    public static int sendNum;//上报的第几次


    public final static String playFrom = "android-sdk";

    public static int smallType = -1;

    public static int rtcup = -1;
    public static String rtcWH;
    public static String rtcVideoWH;
    public static String rtcDesktopWH;

    public static RtcCtypeInfo rtcCtypeInfo;

    public static String statsQuery;

    /**
     * The four buffering counters go to zero and playbackCurTime, ctype, smallType and rtcup go
     * back to -1, so a following session starts its counts fresh.
     */
    public static void reset() {
        ctype = -1;
        modeType = LiveModeType.DEFAULT;
        courseId = null;
        smallType = -1;
        rtcup = -1;
        rtcWH = null;
        rtcVideoWH = null;
        rtcDesktopWH = null;
        rtcCtypeInfo = null;
        currentBuffertime = 0;
        bufferNum = 0;
        bufferAll = 0;
        sendNum = 0;
        playbackCurTime = -1;
    }
}
