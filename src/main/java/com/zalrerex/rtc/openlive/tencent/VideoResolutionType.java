/*
 * Resolution labels as string constants, from 120p up to 1440p. Each value is its field name
 * without the leading underscore, since a Java identifier can't start with a digit.
 */
package com.zalrerex.rtc.openlive.tencent;

/**
 * 预设视频配置常量
 */
public class VideoResolutionType {
    public static final String _120p = "120p";
    public static final String _180p = "180p";
    public static final String _240p = "240p";
    public static final String _360p = "360p";
    public static final String _480p = "480p";
    public static final String _720p = "720p";
    public static final String _1080p = "1080p";
    public static final String _1440p = "1440p";
}
