/*
 * Holds the current room's settings in static fields shared across the process, from the token and
 * ids to room, course and video data. reset returns the room-specific values to null, zero, false
 * or the default mode. It leaves userAgent, avatarHost, defaultAvatar and pptLoadFailDrawable
 * untouched, so those carry over from one room to the next.
 */
package com.zalrerex.sdk.config;

import android.graphics.drawable.Drawable;

import com.zalrerex.sdk.consts.LiveModeType;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.RoomInfo;

import java.util.List;

/**
 * 当前房间的全局配置, 进入房间时由初始数据写入
 */
public class MtConfig {
    public static String token;
    /**
     * 1 直播, 2 点播, 3 直播间内播放录像
     */
    public static int playType;
    public static int modeType = LiveModeType.DEFAULT;
    public static boolean isLiving;
    public static String rid;
    public static String pid;
    public static String xid;
    public static String uid;
    public static String sessionid;
    public static String userAgent;
    public static String avatarHost;
    public static String defaultAvatar;
    public static String whiteBoradUrl;
    public static int h265;
    public static List<List<String>> hostGroup;
    public static RoomInfo roomInfoBean;
    public static CourseInfo courseInfo;
    public static String videoCmd;
    public static Drawable pptLoadFailDrawable;

    public static void reset() {
        token = null;
        playType = 0;
        modeType = LiveModeType.DEFAULT;
        isLiving = false;
        rid = null;
        pid = null;
        xid = null;
        uid = null;
        sessionid = null;
        whiteBoradUrl = null;
        h265 = 0;
        hostGroup = null;
        roomInfoBean = null;
        courseInfo = null;
        videoCmd = null;
    }
}
