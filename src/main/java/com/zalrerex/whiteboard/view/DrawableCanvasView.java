/*
 * A view that keeps a list of CDrawable items and paints them in list order on each draw, after
 * passing its current scale ratio to each item. The two other lists are only cleared and counted
 * here. clearPage empties all three lists and requests a redraw. setScaleRatio updates the ratio
 * and every stored item but does not request a redraw itself.
 */
package com.zalrerex.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zalrerex.whiteboard.drawable.CDrawable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 存储涂鸦数据
 */

public class DrawableCanvasView extends View {
    /**
     * Copy-on-write lists let onDraw iterate over a snapshot while items are added or removed
     * elsewhere, without a ConcurrentModificationException.
     */
    protected List<CDrawable> drawDataList = new CopyOnWriteArrayList<>();
    protected List<CDrawable> redoList = new CopyOnWriteArrayList<>();
    protected List<CDrawable> undoList = new CopyOnWriteArrayList<>();
    protected int drawBackgroundColor = Color.TRANSPARENT;

    /**
     * Starts at 1, so items draw at their unchanged size until setScaleRatio is called.
     */
    protected float scaleRatio = 1;


    public DrawableCanvasView(Context context) {
        this(context, null);
    }

    public DrawableCanvasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(drawBackgroundColor);


    }


    /**
     * 清空
     */
    public void clearPage() {
        undoList.clear();
        drawDataList.clear();
        redoList.clear();
        // Requests a redraw so the emptied page shows at once.
        invalidate();
    }

    /**
     * 获取绘制数据量
     *
     * @return
     */
    public int getDrawDataSize() {
        return drawDataList.size();
    }

    /**
     * 获取重做数据量
     *
     * @return
     */
    public int getRedoListSize() {
        return redoList.size();
    }

    /**
     * 获取撤销数据量
     *
     * @return
     */
    public int getUndoListSize() {
        return undoList.size();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        for (CDrawable draw : drawDataList) {
            draw.setScaleRatio(scaleRatio);
            draw.draw(canvas);
        }
    }

    /**
     * 绘制比例dom
     *
     * @param scaleRatio 比例
     */
    public void setScaleRatio(float scaleRatio) {
        // This is an exact float comparison. Returning early on an equal ratio avoids updating
        // every item.
        if (this.scaleRatio == scaleRatio)
            return;
        this.scaleRatio = scaleRatio;
        for (CDrawable draw : drawDataList) {
            draw.setScaleRatio(scaleRatio);
        }
    }


}
