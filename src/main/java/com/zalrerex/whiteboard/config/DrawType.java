/*
 * Integer draw-type codes used in the whiteboard's communication data, where codes 0 to 8 name
 * shape kinds and 15 marks a clear, plus the default width, height and vertical offset of the PPT
 * container as floats.
 */
package com.zalrerex.whiteboard.config;

/**
 * 画笔类型 通讯数据中中的画笔类型
 */
public class DrawType {

    /**
     * 自由手绘
     */
    public static final int DRAW_PATH_MODE = 0;

    /**
     * 直线
     */
    public static final int DRAW_LINE_MODE = 1;

    /**
     * 矩形
     */
    public static final int DRAW_RECTANGLE_MODE = 2;

    /**
     * 椭圆
     */
    public static final int DRAW_OVAL_MODE = 3;

    /**
     * 箭头
     */
    public static final int DRAW_ARROW_MODE = 4;

    /**
     * 文字
     */
    public static final int DRAW_TEXT_MODE = 5;

    /**
     * 虚线
     */
    public static final int DRAW_DOTTED_LINE_MODE = 6;

    /**
     * 图片
     */
    public static final int DRAW_IMAGE_MODE = 7;
    /**
     * 三角形
     */
    public static final int DRAW_TRIANGLE = 8;

    /**
     * 清空画笔
     */
    public static final int DRAW_CLEAR_MODE = 15;

    /**
     * ppt容器默认值
     */
    public static final float PPTCONTAINER_WIDTH = 800;
    /**
     * With the default width of 800, this height of 600 gives the container a 4:3 aspect ratio.
     */
    public static final float PPTCONTAINER_HEIGHT = 600;
    /**
     * This default vertical offset is kept separate from the width and height.
     */
    public static final float PPTCONTAINER_OFF_Y = 20;

}
