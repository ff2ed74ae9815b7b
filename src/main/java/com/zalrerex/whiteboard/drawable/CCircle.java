/*
 * Draws an axis-aligned ellipse inscribed in a rectangle. setRectangleCoords normalizes the two
 * corners, and draw scales them by scaleRatio. transfer copies the normalized corners into
 * pointList for encode, so transfer must come before encode.
 */
package com.zalrerex.whiteboard.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zalrerex.common.utils.ColorUtils;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.util.StringUtil;

import java.util.ArrayList;

/**
 * 椭圆
 */

public class CCircle extends CShape {
    private float left, top, right, bottom;
    private RectF bounds;

    public CCircle() {
        setDrawType(DrawType.DRAW_OVAL_MODE);
    }

    public CCircle(Paint mPaint) {
        super(mPaint);
        setDrawType(DrawType.DRAW_OVAL_MODE);
    }

    @Override
    public void decode(String[] protMsg) throws IllegalArgumentException {
        super.decode(protMsg);
        // Fields 2 to 5 are two opposite corners, in any order.
        setRectangleCoords(StringUtil.getFloat(protMsg[2]), StringUtil.getFloat(protMsg[3]), StringUtil.getFloat(protMsg[4]), StringUtil.getFloat(protMsg[5]));
    }

    @Override
    public void draw(Canvas canvas) {
        // A new RectF on every draw, in scaled canvas units.
        bounds = new RectF(this.left * scaleRatio, this.top * scaleRatio, this.right * scaleRatio, this.bottom * scaleRatio);
        canvas.drawOval(bounds, mPaint);
    }

    @Override
    public String encode() {
        int color = ColorUtils.android2Web(mPaint.getColor());
        float x1 = pointList.get(0).x + WBConfig.translate_x;
        float y1 = pointList.get(0).y + WBConfig.translate_y;
        float x2 = pointList.get(1).x + WBConfig.translate_x;
        float y2 = pointList.get(1).y + WBConfig.translate_y;
        // Unlike the arrow and the line, the coordinates are written as floats and are not
        // truncated.
        return id + "|" + (isShow ? 1 : 0) + "|" + x1 + "|" + y1 + "|" + x2 + "|" + y2 + "|" + Math.round(strokeWidth) + "|" + color + "|" + mPaint.getAlpha() / 255f;
    }


    public RectF getRectangleCoords() {
        // Returns a fresh RectF, so callers can change it without moving the ellipse.
        return new RectF(left, top, right, bottom);
    }

    public void setRectangleCoords(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // The swaps keep left ≤ right and top ≤ bottom. Example: (50,80,10,20) becomes left 10,
        // top 20, right 50, bottom 80.
        if (top > bottom) {
            this.top = bottom;
            this.bottom = top;
        }
        if (left > right) {
            this.left = right;
            this.right = left;
        }
    }

    @Override
    public void transfer() {
        pointList = new ArrayList<>();
        pointList.add(new PointF(left, top));
        pointList.add(new PointF(right, bottom));
    }
}
