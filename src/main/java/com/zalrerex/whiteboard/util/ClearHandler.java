/*
 * Finds the drawables an eraser rectangle touches and wraps them in a hidden group. clear asks
 * collectDrawablesInRect to walk the list and dispatch on draw type to a per-type test built on
 * MeasureUtil. Only drawables whose isClear flag is set are considered. Pen strokes are tested by
 * their stored points, lines by their endpoints and the rectangle's edges, rectangles and ovals by
 * the box of their first two points, and text by its region. clear returns null when nothing is
 * hit.
 */
package com.zalrerex.whiteboard.util;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CDrawableGroup;
import com.zalrerex.whiteboard.drawable.CPath;
import com.zalrerex.whiteboard.drawable.CText;

import java.util.ArrayList;
import java.util.List;

/**
 * 橡皮擦辅助方法
 */
public class ClearHandler {

    /**
     * 查找包含在矩形框内的绘制元素
     *
     * @param drawableList 绘制元素集合
     * @param widget       矩形区域
     * @return 收集到矩形内部的绘制元素集合
     */
    private static List<CDrawable> collectDrawablesInRect(List<CDrawable> drawableList, final RectF widget) {
        // Hits keep the order of the input list, and draw types not handled in the switch are
        // never collected.
        List<CDrawable> drawables = new ArrayList<>();
        CDrawable cDrawable;
        for (int i = 0; i < drawableList.size(); i++) {
            cDrawable = drawableList.get(i);
            switch (cDrawable.getDrawType()) {
                case DrawType.DRAW_PATH_MODE://画笔
                    addIfPathCollides(drawables, widget, cDrawable);
                    break;

                case DrawType.DRAW_LINE_MODE:
                case DrawType.DRAW_ARROW_MODE:
                case DrawType.DRAW_DOTTED_LINE_MODE://线段类
                    addIfLineCollides(drawables, widget, cDrawable);
                    break;

                case DrawType.DRAW_RECTANGLE_MODE:
                case DrawType.DRAW_OVAL_MODE://矩形、圆形
                    addIfRectCollides(drawables, widget, cDrawable);
                    break;

                case DrawType.DRAW_TEXT_MODE://文本
                    addIfTextCollides(drawables, widget, cDrawable);
                    break;
                default:
                    break;
            }

        }
        return drawables;
    }

    /**
     * 添加与矩形框存在交集的矩形
     *
     * @param drawables 矩形集合
     * @param widget    矩形测试框
     * @param cDrawable 被测试的矩形
     */
    private static void addIfRectCollides(List<CDrawable> drawables, final RectF widget, CDrawable cDrawable) {
        // At least two points are needed because the first two are taken as opposite corners of
        // the shape's box.
        if (cDrawable == null || cDrawable.getPointList() == null || cDrawable.getPointList().size() < 2 ||
                !cDrawable.isClear) {
            return;
        }
        List<PointF> subList = cDrawable.getPointList();
        PointF startPoint = subList.get(0);
        PointF endPoint = subList.get(1);
        // The corners are normalized so a shape drawn in any direction gives a valid box. Example:
        // start (50,40) and end (10,20) give RectF(10,20,50,40).
        float left = Math.min(startPoint.x, endPoint.x);
        float top = Math.min(startPoint.y, endPoint.y);
        float right = Math.max(startPoint.x, endPoint.x);
        float bottom = Math.max(startPoint.y, endPoint.y);
        RectF rectF = new RectF(left, top, right, bottom);
        // MeasureUtil reports no collision when the eraser lies strictly inside the box, so only a
        // touch on or across the box's boundary region counts.
        if (MeasureUtil.isCollsionWithRect(rectF, widget)) {
            drawables.add(cDrawable);
        }
    }

    /**
     * 添加与矩形框存在交集的线段
     *
     * @param drawables 线段集合
     * @param widget    矩形测试框
     * @param cDrawable 被测试的线段
     */
    private static void addIfLineCollides(List<CDrawable> drawables, final RectF widget, CDrawable cDrawable) {
        if (!cDrawable.isClear) {
            return;
        }
        List<PointF> subList = cDrawable.getPointList();
        if (subList == null || subList.size() < 2) {
            return;
        }
        PointF startPoint = subList.get(0);
        PointF endPoint = subList.get(1);
        // Catches a segment that starts or ends inside the eraser.
        if (MeasureUtil.isIncludeInRect(startPoint, widget) || MeasureUtil.isIncludeInRect(endPoint, widget)) {
            drawables.add(cDrawable);
        }
        //判断线段是否与矩形的四条边相交
        boolean isCollides = MeasureUtil.isCollsionWithLine(startPoint, endPoint, new PointF(widget.left, widget.top), new PointF(widget.right, widget.top)) ||
                MeasureUtil.isCollsionWithLine(startPoint, endPoint, new PointF(widget.right, widget.top), new PointF(widget.right, widget.bottom)) ||
                MeasureUtil.isCollsionWithLine(startPoint, endPoint, new PointF(widget.left, widget.bottom), new PointF(widget.right, widget.bottom)) ||
                MeasureUtil.isCollsionWithLine(startPoint, endPoint, new PointF(widget.left, widget.top), new PointF(widget.left, widget.bottom));

        if (isCollides) {
            drawables.add(cDrawable);
        }
    }

    /**
     * 添加与矩形框存在交集的文本
     *
     * @param drawables 文本集合
     * @param widget    矩形测试框
     * @param cDrawable 被测试的文本
     */
    private static void addIfTextCollides(List<CDrawable> drawables, final RectF widget, CDrawable cDrawable) {
        if (cDrawable == null) {
            return;
        }
        if (!cDrawable.isClear) {
            return;
        }
        // The cast relies on every text-mode drawable being a CText.
        CText cText = (CText) cDrawable;
        RectF textBounds = cText.getTextRegion();
        if (MeasureUtil.isCollsionWithRect(textBounds, widget)) {
            drawables.add(cDrawable);
        }
        //判断文本区域的角点是否在矩形内
        if (MeasureUtil.isIncludeInRect(new PointF(textBounds.left, textBounds.top), widget)
                || MeasureUtil.isIncludeInRect(new PointF(textBounds.right, textBounds.bottom), widget)) {
            drawables.add(cDrawable);
        }
    }

    /**
     * 清除部分绘制元素得到新的绘制组
     *
     * @param drawableList 当前绘制排序其
     * @param widget       矩形测试框
     * @return 被清除的绘制元素组成的绘制组
     */
    public static CDrawableGroup clear(List<CDrawable> drawableList, final RectF widget) {
        // The input list is only read; removing or hiding the returned drawables is left to the
        // caller.
        List<CDrawable> drawables = collectDrawablesInRect(drawableList, widget);
        if (drawables == null || drawables.isEmpty()) {
            return null;
        }
        CDrawableGroup group = new CDrawableGroup(drawables);
        // The group is marked as not shown before it is handed back.
        group.setIsShow(false);
        return group;
    }

    /**
     * 添加与矩形框存在交集的画笔
     *
     * @param drawables 画笔集合
     * @param widget    矩形测试框
     * @param cDrawable 被测试的画笔
     */
    private static void addIfPathCollides(List<CDrawable> drawables, final RectF widget, CDrawable cDrawable) {
        if (!cDrawable.isClear) {
            return;
        }
        CPath cPath = (CPath) cDrawable;
        // Each entry is an "x,y" string, and the first two comma-separated fields are parsed as
        // floats. Example: "12.5,30" gives the point (12.5, 30).
        List<String> oriDrawList = cPath.getOriginalDrawList();
        if (oriDrawList == null) {
            return;
        }
        for (int i = 0; i < oriDrawList.size(); i++) {
            String str = oriDrawList.get(i);
            // Empty entries are skipped rather than parsed.
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            String[] subStr = str.split(",");
            float x = StringUtil.getFloat(subStr[0]);
            float y = StringUtil.getFloat(subStr[1]);
            if (MeasureUtil.isIncludeInRect(new PointF(x, y), widget)) {
                drawables.add(cDrawable);
                // The first point inside the eraser adds the stroke once and ends the scan.
                return;
            }
        }
    }

    /**
     * An instance-level entry point that only delegates to MeasureUtil.
     */
    public boolean isIncludeInRect(PointF point, RectF rectF) {
        return MeasureUtil.isIncludeInRect(point, rectF);
    }
}
