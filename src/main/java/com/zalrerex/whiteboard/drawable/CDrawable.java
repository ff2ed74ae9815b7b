/*
 * Base class for the whiteboard's drawable items; it owns the Paint, an id used for equality,
 * visibility and the view scale. Stroke width is kept twice: strokeWidth in unscaled units, with
 * -1 meaning unset, and the paint's width, which equals strokeWidth × scaleRatio. setStrokeWidth,
 * setScaleRatio and setPaint keep these two values in step. CArrow, CCircle, CLine and CBitmap
 * keep their coordinates unscaled and apply scaleRatio when drawing.
 */
package com.zalrerex.whiteboard.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;

import com.zalrerex.whiteboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可绘制类
 */

public abstract class CDrawable {
    public Paint mPaint;
    /**
     * Kept for getColor and copied into the paint by setColor.
     */
    public int mColor;
    public int alpha;
    public String id = "";
    public int drawType;
    public boolean isClear;
    /**
     * Unscaled two-corner form read by encode; transfer fills it.
     */
    public List<PointF> pointList;
    /**
     * Raw coordinate strings from a decoded command, parsed when they are needed.
     */
    public List<String> drawList;
    public boolean isShow = true;
    public float scaleRatio = 1f;
    public float cmdScaleRatio = 0.625f;
    public float cmdPPTRatio = 1f;
    public float strokeWidth = -1;
    /**
     * Set once scaleRatio actually changes; nothing here clears it.
     */
    public boolean ratioChange = false;
    /**
     * 文字转流，只保存流水命令
     *
     * @param str
     * @throws IllegalArgumentException
     */
    public abstract void decode(String str) throws IllegalArgumentException;

    public abstract void draw(Canvas canvas);

    /**
     * 流转文字
     *
     * @return
     */
    public abstract String encode();

    /**
     * The default paint is an anti-aliased red stroke with round joins and caps.
     */
    public CDrawable() {
        this.mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.RED);
    }

    /**
     * Stored as given, so strokeWidth stays -1 and setScaleRatio leaves this paint's width alone
     * until a width is set.
     */
    public CDrawable(Paint mPaint) {
        this.mPaint = mPaint;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity rests on the id alone; an argument with an empty id never matches.
        if (null == obj || !(obj instanceof CDrawable)) return false;

        CDrawable cDrawable = (CDrawable) obj;
        if (TextUtils.isEmpty(cDrawable.id)) return false;

        return id.equals(cDrawable.id);
    }

    @Override
    public int hashCode() {
        // An empty id hashes to 0, which keeps hashCode consistent with equals.
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }

    public int getAlpha() {
        return this.alpha;
    }

    public float getCmdPPTRatio() {
        return this.cmdPPTRatio;
    }

    public int getColor() {
        return this.mColor;
    }

    public List<String> getDrawList() {
        return this.drawList;
    }

    public int getDrawType() {
        return this.drawType;
    }

    public String getId() {
        return this.id;
    }

    public boolean getIsShow() {
        return this.isShow;
    }

    public Paint getPaint() {
        return this.mPaint;
    }

    public List<PointF> getPointList() {
        return this.pointList;
    }

    public float getScaleRatio() {
        return this.scaleRatio;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public void setAlpha(int alpha) {
        if (mPaint != null) {
            mPaint.setAlpha(alpha);
        }
    }

    public void setCmdPPTRatio(float cmdPPTRatio) {
        this.cmdPPTRatio = cmdPPTRatio;
    }

    public void setColor(int color) {
        mColor = color;
        if (mPaint != null) {
            mPaint.setColor(mColor);
        }
    }

    public void setDrawList(List<String> drawList) {
        this.drawList = drawList;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsClear(boolean isClear) {
        this.isClear = isClear;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setPaint(Paint paint) {
        this.mPaint = paint;
        // The inverse of setStrokeWidth: a paint width of 6 at scale 1.5 gives a strokeWidth of 4.
        strokeWidth = mPaint.getStrokeWidth()/scaleRatio;
    }

    public void setPointList(List<PointF> pointList) {
        this.pointList = pointList;
    }

    public void setScaleRatio(float scaleRatio) {
        // An equal ratio is a no-op, so ratioChange marks only real changes. Example: a
        // strokeWidth of 4 and a new ratio of 1.5 set the paint width to 6.
        if (this.scaleRatio != scaleRatio) {
            ratioChange = true;
            this.scaleRatio = scaleRatio;
            if (mPaint != null && strokeWidth != -1) {
                mPaint.setStrokeWidth(strokeWidth * scaleRatio);
            }
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (mPaint != null) {
            mPaint.setStrokeWidth(strokeWidth * scaleRatio);
        }
    }

    public void transfer() {
        // Only a drawList with exactly four entries becomes two corner points, and it also sets
        // isClear. Any other size leaves pointList unchanged.
        if (this.drawList != null && this.drawList.size() == 4) {
            setIsClear(true);
            float x1 = StringUtil.getFloat(this.drawList.get(0));
            float y1 = StringUtil.getFloat(this.drawList.get(1));
            float x2 = StringUtil.getFloat(this.drawList.get(2));
            float y2 = StringUtil.getFloat(this.drawList.get(3));
            this.pointList = new ArrayList<>();
            this.pointList.add(new PointF(x1, y1));
            this.pointList.add(new PointF(x2, y2));
        }
    }

    public static int convertAlpha(Float opacity){
        // The product is truncated: 0.5 gives 127 and 1 gives 255.
        return (int) (opacity*255);
    }

    public static int convertAlpha(String opacity) {
        // Empty, null or unparsable text falls back to full opacity, which is 255.
        float opacityf = 1f;
        if (!TextUtils.isEmpty(opacity)) {
            try {
                opacityf = Float.parseFloat(opacity);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return convertAlpha(opacityf);
    }
}
