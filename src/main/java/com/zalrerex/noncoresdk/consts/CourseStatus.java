/*
 * Integer codes for a course's state, from waiting (1) through live and stopped to playback (4).
 */
package com.zalrerex.noncoresdk.consts;

public class CourseStatus {
    public static final int STATE_WAIT = 1; //等待直播
    public static final int STATE_LIVING = 2; //直播进行中
    public static final int STATE_STOP = 3; //停止直播
    public static final int STATE_PALYBACK = 4; //回放
}
