/*
 * Decodes, draws and re-encodes a triangle given by a center point and an edge point. decode
 * derives an apex and two base corners from those two points. buildPath turns the corners into a
 * closed, scaled Path before each draw. transfer copies the two defining points into pointList,
 * and encode needs them there before it writes anything.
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
 * 描述：三角形解码类
 **/

public class CTriangle extends CShape {

    protected Path path = new Path();
    private PointF apex;// 三角形顶点
    private PointF center;
    private PointF edgePoint;
    private PointF leftCorner;// 左下角点
    private PointF rightCorner;// 右下角点

    public void buildPath() {
        // The Path is rebuilt only while ratioChange is set, and this method does not clear the
        // flag. Otherwise the last built Path is drawn.
        if (this.ratioChange && this.apex != null && this.rightCorner != null && this.leftCorner != null) {
            this.path.reset();
            this.path.moveTo(this.apex.x * this.scaleRatio, this.apex.y * this.scaleRatio);
            this.path.lineTo(this.rightCorner.x * this.scaleRatio, this.rightCorner.y * this.scaleRatio);
            this.path.lineTo(this.leftCorner.x * this.scaleRatio, this.leftCorner.y * this.scaleRatio);
            this.path.lineTo(this.apex.x * this.scaleRatio, this.apex.y * this.scaleRatio);
            this.path.close();
        }
    }

    public CTriangle() {
        setDrawType(DrawType.DRAW_TRIANGLE);
    }

    public CTriangle(Paint paint) {
        super(paint);
        setDrawType(DrawType.DRAW_TRIANGLE);
    }

    @Override
    public void decode(String[] fields) throws IllegalArgumentException {
        super.decode(fields);
        float pointx = StringUtil.getFloat(fields[2]);
        float pointy = StringUtil.getFloat(fields[3]);
        float x2 = StringUtil.getFloat(fields[4]);
        float y2 = StringUtil.getFloat(fields[5]);
        // The distances from center to edge act as half the box size. Example: center (100,100)
        // and edge (130,80) give halves of 30 and 20, apex (100,80), right corner (130,120) and
        // left corner (70,120).
        float halfWidth = Math.abs(pointx - x2);
        float halfHeight = Math.abs(pointy - y2);

        center = new PointF(pointx, pointy);
        edgePoint = new PointF(x2, y2);

        apex = new PointF(pointx, pointy - halfHeight);
        rightCorner = new PointF(pointx + halfWidth, pointy + halfHeight);
        leftCorner = new PointF(pointx - halfWidth, pointy + halfHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath();
        canvas.drawPath(this.path, this.mPaint);
    }

    @Override
    public String encode() {
        // Unless transfer has stored exactly the center and the edge point, nothing is encoded.
        if (this.pointList.size() != 2) {
            return "";
        }
        int isShow = this.isShow ? 1 : 0;
        int color = ColorUtils.android2Web(this.mPaint.getColor());
        float centerX = center.x + WBConfig.translate_x;//中心点x
        float centerY = center.y + WBConfig.translate_y;// 中心点y
        float edgeX = edgePoint.x + WBConfig.translate_x;//边界点x
        float edgeY = edgePoint.y + WBConfig.translate_y;//边界点y
        // Matches the layout decodeFields reads: id|show|cx|cy|ex|ey|width|color|alpha, with alpha
        // as a fraction of 255.
        return id + "|" + isShow + "|" + centerX + "|" + centerY + "|" + edgeX + "|" + edgeY + "|" + Math.round(this.strokeWidth) + "|" + color + "|" + (this.mPaint.getAlpha() / 255f);
    }

    @Override
    public void transfer() {
        if (this.center != null && this.edgePoint != null) {
            // The same PointF objects are stored, not copies.
            this.pointList = new ArrayList<>();
            this.pointList.add(center);
            this.pointList.add(edgePoint);
        }
    }
}
