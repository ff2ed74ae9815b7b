/*
 * Draws a straight segment from coordinates held as strings in drawList. decode stores the four
 * raw fields, and each draw rebuilds path from them with scaleRatio applied. encode depends on the
 * inherited transfer turning the same four strings into pointList.
 */
package com.zalrerex.whiteboard.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import com.zalrerex.common.utils.ColorUtils;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;

import java.util.ArrayList;
import java.util.List;

/***
 * 直线
 */
public class CLine extends CShape {
    /**
     * Reused across draws and reset before each rebuild.
     */
    protected Path path = new Path();

    public CLine() {
        setDrawType(DrawType.DRAW_LINE_MODE);
    }

    public CLine(Paint mPaint) {
        this();
        this.mPaint = mPaint;
    }

    private float parseScaled(String str) {
        // Empty text counts as 0; non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(str)) return 0;
        return Float.parseFloat(str) * scaleRatio;
    }

    public void buildPath() {
        // With fewer than four values the path keeps its previous contents, and draw paints those
        // again.
        if (null == drawList || drawList.size() < 4) return;
        reset();
        // Scaling at parse time leaves path already in canvas units.
        moveTo(parseScaled(drawList.get(0)), parseScaled(drawList.get(1)));
        lineTo(parseScaled(drawList.get(2)), parseScaled(drawList.get(3)));
    }

    @Override
    public void decode(String[] protMsg) throws IllegalArgumentException {
        super.decode(protMsg);
        List<String> drawList = new ArrayList<>();
        drawList.add(protMsg[2]);
        drawList.add(protMsg[3]);
        drawList.add(protMsg[4]);
        drawList.add(protMsg[5]);
        setDrawList(drawList);
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath();
        canvas.drawPath(path, mPaint);
    }

    @Override
    public String encode() {
        int color = ColorUtils.android2Web(mPaint.getColor());
        return id + "|" + (isShow ? 1 : 0) + "|" + (int) (pointList.get(0).x + WBConfig.translate_x) + "|" + (int) (pointList.get(0).y + WBConfig.translate_y) + "|" +
                 (int) (pointList.get(1).x + WBConfig.translate_x) + "|" + (int) (pointList.get(1).y + WBConfig.translate_y) + "|" + Math.round(strokeWidth) + "|" + color + "|" +
                mPaint.getAlpha() / 255f ;
    }

    /**
     * This appends to path directly, whereas CArrow's lineTo and moveTo only store coordinates.
     */
    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    public void reset() {
        path.reset();
    }

}
