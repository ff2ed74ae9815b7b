package com.zalrerex.sdk.consts;

/**
 * 课程通道类型
 */
public class RtcCourseType {
    /**
     * 混合小班中未上讲台的学员
     */
    public static final int MIX_SMALL_NOT_APPLY = 100;
}
