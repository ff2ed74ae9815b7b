/*
 * Draws a CLine dashed, under the dotted-line draw type.
 */
package com.zalrerex.whiteboard.drawable;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;

import com.zalrerex.whiteboard.config.DrawType;

/**
 * 虚线: 与直线相同的协议和编解码, 以虚线画出
 */
public class CDottedLine extends CLine {

    public CDottedLine() {
        setDrawType(DrawType.DRAW_DOTTED_LINE_MODE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Dash and gap each equal three stroke widths, at least 3 px: stroke 4 gives 12 on, 12
        // off.
        float dash = Math.max(mPaint.getStrokeWidth(), 1f) * 3;
        mPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        super.draw(canvas);
    }
}
