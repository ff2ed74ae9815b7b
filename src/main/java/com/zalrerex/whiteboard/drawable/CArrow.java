/*
 * Draws a straight line with a triangular head at its end point. The coordinates arrive through
 * decode or moveTo/lineTo, and they are only stored there. draw scales them by scaleRatio, and
 * drawAL rebuilds the head from scratch on every call. transfer copies the unscaled endpoints into
 * pointList, which encode reads, so transfer must run before encode.
 */
package com.zalrerex.whiteboard.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.zalrerex.common.utils.ColorUtils;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.util.StringUtil;

import java.util.ArrayList;

/**
 * 箭头
 */

public class CArrow extends CShape {
    private Path path;
    private float startX, startY, endX, endY;

    public CArrow() {
        setDrawType(DrawType.DRAW_ARROW_MODE);
    }

    /**
     * The paint is assigned directly rather than through setPaint, so strokeWidth keeps its
     * previous value and is not derived from this paint.
     */
    public CArrow(Paint mPaint) {
        this();
        this.mPaint = mPaint;
    }

    @Override
    public void decode(String[] protMsg) throws IllegalArgumentException {
        super.decode(protMsg);
        // Fields 2 to 5 are start x, start y, end x and end y, stored unscaled.
        moveTo(StringUtil.getFloat(protMsg[2]), StringUtil.getFloat(protMsg[3]));
        lineTo(StringUtil.getFloat(protMsg[4]), StringUtil.getFloat(protMsg[5]));
    }

    @Override
    public void draw(Canvas canvas) {
        drawAL(canvas, (int) (startX * scaleRatio), (int) (startY * scaleRatio), (int) (endX * scaleRatio), (int) (endY * scaleRatio));
    }

    public void drawAL(Canvas canvas, int sx, int sy, int ex, int ey) {
        // Head height follows the stroke width for wide strokes; below 7.2 a fixed 5 keeps the
        // head visible on thin lines.
        double H = mPaint.getStrokeWidth() >= 7.2f ? mPaint.getStrokeWidth() : 5;// 箭头高度
        double L = Math.sqrt(3) * H; // 底边的一半
        int x3 = 0;
        int y3 = 0;
        int x4 = 0;
        int y4 = 0;
        // With L = √3·H, atan(H/L) is always 30°, and the side length √(H²+L²) is always 2H, so
        // the head is two 2H-long sides at ±30° to the shaft.
        double awrad = Math.atan(H / L); // 箭头角度
        double arraow_len = Math.sqrt(H * H + L * L); // 箭头的长度
        double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
        // Each back corner is the tip minus the shaft direction rotated by ±30° and resized to 2H.
        // Example: H 5 and a shaft from (0,0) to (100,0) give rotated vectors (8.66, ±5), so the
        // corners are (91,-5) and (91,5) after truncation.
        double x_3 = ex - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = ey - arrXY_1[1];
        double x_4 = ex - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = ey - arrXY_2[1];

        x3 = (int) x_3;
        y3 = (int) y_3;
        x4 = (int) x_4;
        y4 = (int) y_4;
        // 画线
        path = new Path();
        path.moveTo(ex, ey);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.close();
        // The shaft and the head share mPaint, so the paint's style decides whether the head is
        // filled or outlined.
        canvas.drawLine(sx, sy, ex, ey, mPaint);
        canvas.drawPath(path, mPaint);
    }

    @Override
    public String encode() {
        // Fields are id, shown flag, start and end shifted by WBConfig.translate_x/y and truncated
        // to int, rounded base stroke width, web color, and opacity as alpha/255 (255 gives 1.0).
        int color = ColorUtils.android2Web(mPaint.getColor());
        return id + "|" + (isShow ? 1 : 0) + "|" + (int)(pointList.get(0).x + WBConfig.translate_x) + "|" + (int)(pointList.get(0).y + WBConfig.translate_y) + "|" + (int)(pointList
                .get(1).x + WBConfig.translate_x) + "|" + (int)(pointList.get(1).y + WBConfig.translate_y)+ "|" + Math.round(strokeWidth) + "|" + color + "|" +
                mPaint.getAlpha() / 255f;
    }

    public void lineTo(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
    }

    public void moveTo(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    /**
     * 计算
     *
     * @param px      x分量
     * @param py      y分量
     * @param ang     旋转角
     * @param isChLen 是否改变长度
     * @param newLen  新长度
     * @return 旋转后的向量
     */
    public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
        // Applies the standard 2D rotation by ang radians, then divides by the rotated length and
        // multiplies by newLen. The callers in this class always pass isChLen true, so the result
        // is the rotated direction at exactly newLen.
        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    @Override
    public void transfer() {
        pointList = new ArrayList<>();
        pointList.add(new PointF(startX, startY));
        pointList.add(new PointF(endX, endY));
    }
}
