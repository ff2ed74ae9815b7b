/*
 * Process-wide mutable whiteboard settings in static fields: the page-id boundary, the next local
 * drawable number, canvas size, coordinate ratios and offsets, and image host groups; every caller
 * reads and writes the same values.
 */
package com.zalrerex.whiteboard.config;

import java.util.List;

/**
 * 白板运行时配置
 */
public class WBConfig {
    /**
     * 页面id不大于此值的是文档(PPT)页, 大于此值的是白板页和插图页(从10002开始)
     */
    public static final int WHITEBOARD_PID = 10000;

    /**
     * 本端生成的绘制元素序号
     */
    public static int DRAW_ID = 1;

    /**
     * 画板实际宽高
     */
    public static float fabricViewWidth;
    public static float fabricViewHeight;

    /**
     * 画笔坐标与显示的比例, PPT与800宽容器的比例
     */
    public static float cmdDrawRatio = 1f;
    public static float cmdPPTRatio = 1f;

    /**
     * 编码时坐标的平移量
     */
    public static float translate_x;
    public static float translate_y;

    /**
     * 图片多域名分组, 同组域名可互相替换
     */
    public static List<List<String>> hostGroup;
}
