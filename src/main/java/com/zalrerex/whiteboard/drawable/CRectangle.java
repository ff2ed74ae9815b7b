/*
 * Draws a CCircle's two-corner shape as a rectangle, under the rectangle draw type.
 */
package com.zalrerex.whiteboard.drawable;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.zalrerex.whiteboard.config.DrawType;

/**
 * 矩形: 与椭圆相同的两角点协议和编解码, 画法为矩形
 */
public class CRectangle extends CCircle {

    public CRectangle() {
        setDrawType(DrawType.DRAW_RECTANGLE_MODE);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = getRectangleCoords();
        // The stored corners are scaled by scaleRatio to view pixels at draw time.
        canvas.drawRect(rect.left * scaleRatio, rect.top * scaleRatio, rect.right * scaleRatio, rect.bottom * scaleRatio, mPaint);
    }
}
