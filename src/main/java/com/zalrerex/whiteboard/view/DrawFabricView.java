/*
 * Captures the user's touch strokes and turns them into shapes that are handed to a listener
 * rather than kept here. A DrawInput tool, chosen by setDrawType and built around the shared
 * paint, takes each touch event and appends the shape it builds to the inherited drawDataList. On
 * finger-up, the last shape is reported through OnDrawEventListener, as a drawing or, for the box
 * tool, as a rectangle to erase, and every entry except bitmaps and text is then dropped. Text
 * mode skips the tools and forwards raw events to the listener. Stroke width and text size are
 * stored unscaled and divided by the inherited scaleRatio when applied.
 */
package com.zalrerex.whiteboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CBitmap;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CRectangle;
import com.zalrerex.whiteboard.drawable.CText;
import com.zalrerex.whiteboard.tool.ArrowTool;
import com.zalrerex.whiteboard.tool.BoxTool;
import com.zalrerex.whiteboard.tool.CircleTool;
import com.zalrerex.whiteboard.tool.DottedLineTool;
import com.zalrerex.whiteboard.tool.DrawInput;
import com.zalrerex.whiteboard.tool.LineTool;
import com.zalrerex.whiteboard.tool.PenTool;
import com.zalrerex.whiteboard.tool.RectangleTool;
import com.zalrerex.whiteboard.util.DrawableIDGenerateTool;

/**
 * @function 操作层
 */

public class DrawFabricView extends DrawableCanvasView{

    /**
     * 画笔
     */
    private Paint paint;
    /**
     * Gray paint with a 3px stroke, used only by the box tool, so the selection outline never
     * takes the user's colour or width.
     */
    private Paint tipPaint;
    /**
     * 画笔的颜色
     */
    private int color = Color.BLACK;
    /**
     * 画笔的大小
     */
    private float strokeWidth = 5.0f;
    /**
     * 文字的大小
     */
    private float textSize;
    /**
     * 样式
     */
    private Paint.Style style = Paint.Style.STROKE;

    /**
     * Receives text-mode touches, finished shapes and erase rectangles; it is set by the hosting
     * view.
     */
    private OnDrawEventListener eventListener;

    /**
     * 画类型
     */
    private int drawType = 0;

    /**
     * Current input tool; it starts as a pen and is replaced by a new instance on each setDrawType
     * call except text mode.
     */
    private DrawInput drawTool;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public DrawFabricView(Context context) {
        super(context);
        // initPaint runs here because the first touch needs the paint, the pen tool and the text
        // size that it sets up.
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initTipPaint() {
        tipPaint = new Paint();
        tipPaint.setAntiAlias(true);
        tipPaint.setDither(true);
        tipPaint.setColor(Color.GRAY);
        tipPaint.setStyle(Paint.Style.STROKE);
        tipPaint.setStrokeJoin(Paint.Join.ROUND);
        tipPaint.setStrokeWidth(3);
    }

    /**
     * Pushes the view's scale ratio into the current tool; setDrawType calls it after a swap so
     * the new tool gets the same ratio as the view.
     */
    private void setCommendScaleRatio(float scaleRatio) {
        if (drawTool != null) {
            drawTool.setScaleRatio(scaleRatio);
        }
    }

    public CDrawable addText(Context context, String content, int x, int y) {
        // The id joins a generated id, the marker "_t" and the global counter, which is read and
        // then incremented, so two calls in a row get different counter values.
        return createText(context, content, x, y, DrawableIDGenerateTool.generateId() + "_t" + WBConfig.DRAW_ID++);
    }

    public CDrawable createText(Context context, String content, int x, int y, String id) {
        // Touch coordinates are divided by scaleRatio so they are stored unscaled, e.g. x 300 at
        // ratio 1.5 becomes 200; the text size is divided the same way.
        CText text = new CText(context, content, x / scaleRatio, y / scaleRatio, paint);
        text.setIsClear(true);
        text.setScaleRatio(scaleRatio);
        text.setTextSize(textSize / scaleRatio);
        // An empty or null id falls back to the same generated form that addText builds.
        text.setId(TextUtils.isEmpty(id) ? DrawableIDGenerateTool.generateId() + "_t" + WBConfig.DRAW_ID++ : id);
        // The listener is told about the new text before it is returned; with no listener the text
        // is only returned.
        if (eventListener != null) {
            eventListener.draw(text);
        }
        return text;
    }


    /**
     * 设置画笔
     */
    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        // The default text size is 15sp converted to pixels for the current display density.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getContext().getResources().getDisplayMetrics());

        drawTool = new PenTool(paint);
        initTipPaint();
    }

    /**
     * 添加图片数据
     *
     * @param
     */
    public void addBitmap(int left, int top, int right, int bottom, Bitmap bitmap) {
        CBitmap cBitmap = new CBitmap(bitmap, left, top);
        cBitmap.setWidth(right);
        cBitmap.setHeight(bottom);
        // Bitmaps survive the finger-up cleanup in onTouchEvent, so they stay on this layer.
        drawDataList.add(cBitmap);
        invalidate();
    }

    /**
     * 添加文字数据
     *
     * @param
     */
    public void addTextWithPaint(Context context, String text, int left, int bottom, Paint paint) {
        // Uses the caller's paint and coordinates as given, with no scale division, no id and no
        // listener call, unlike createText.
        drawDataList.add(new CText(context, text, left, bottom, paint));
        invalidate();
    }

    /**
     * 获取笔的颜色
     *
     * @return
     */
    public int getColor() {
        return color;
    }


    /**
     * 获取绘制类型
     *
     * @return drawType
     */
    public int getDrawType() {
        return drawType;
    }

    /**
     * 获取笔的大小
     *
     * @return
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * 获取画笔式样
     *
     * @return
     */
    public Paint.Style getStyle() {
        return style;
    }

    /**
     * 获取文字它大小
     *
     * @return textSize
     */
    public float getTextSize() {
        return textSize;
    }

    @Override

    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when nothing can handle them, so they never reach views below.
        if (drawTool == null || drawDataList == null) {
            return true;
        }
        //文字用其它方式实现
        if (drawType == DrawType.DRAW_TEXT_MODE) {
            // Text placement is left to the listener; the tools never see these events.
            eventListener.onTouchEvent(event);
            return true;
        }

        // The tool reads and updates drawDataList and undoList; success reports whether it handled
        // the event.
        boolean success = drawTool.onTouchEvent(drawDataList, undoList, event);
        if (event.getAction() == MotionEvent.ACTION_MOVE && success) {
            // During a handled move the parent is told not to intercept, so the scroll container
            // does not take over the stroke.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (success && drawDataList.size() > 0 && eventListener != null) {
                // The shape just finished is taken to be the last entry in the list.
                CDrawable drawable = drawDataList.get(drawDataList.size() - 1);
                // With the box tool, the finished rectangle is sent as an area to erase instead of
                // a shape to draw.
                if (drawTool instanceof BoxTool) {
                    if (drawable != null && drawable instanceof CRectangle) {
                        CRectangle rectangle = (CRectangle) drawable;
                        RectF rectF = rectangle.getRectangleCoords();
                        eventListener.clear(rectF);
                    }
                } else {
                    eventListener.draw(drawable);
                }
            }
            // 画完的图形已交给观看层, 添加的图片和文字留下
            for (CDrawable drawn : drawDataList) {
                if (!(drawn instanceof CBitmap || drawn instanceof CText)) {
                    drawDataList.remove(drawn);
                }
            }
        }

        if (success) {
            // The view is redrawn only when the tool reported a change.
            invalidate();
        }
        return true;
    }

    /**
     * 设置画笔的颜色
     *
     * @param color
     */
    public void setColor(int color) {
        this.color = color;
        // The paint is changed in place; it is the same object that was handed to the current
        // tool.
        paint.setColor(color);
    }


    /**
     * 设置绘制类型
     *
     * @param drawType 画笔类型
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
        // Each mode builds a new tool around the current paint, replacing the old tool object; a
        // value matching no case keeps the old tool but still gets the scale ratio.
        switch (drawType){
            case DrawType.DRAW_PATH_MODE:
                drawTool = new PenTool(paint);
                break;
            case DrawType.DRAW_LINE_MODE:
                drawTool = new LineTool(paint);
                break;
            case DrawType.DRAW_RECTANGLE_MODE:
                drawTool = new RectangleTool(paint);
                break;
            case DrawType.DRAW_OVAL_MODE:
                drawTool = new CircleTool(paint);
                break;
            case DrawType.DRAW_ARROW_MODE:
                drawTool = new ArrowTool(paint);
                break;
            case DrawType.DRAW_DOTTED_LINE_MODE:
                drawTool = new DottedLineTool(paint);
                break;
            case DrawType.DRAW_CLEAR_MODE: // 框选工具
                // The box tool draws its outline with tipPaint instead of the user's paint.
                drawTool = new BoxTool(tipPaint);
                break;
            case DrawType.DRAW_TEXT_MODE: // 文字在onTouchEvent里处理
                // Returns before the ratio is applied; the previous tool stays in place, but
                // onTouchEvent bypasses it in this mode.
                return;
        }
        setCommendScaleRatio(scaleRatio);
    }

    /**
     * 设置View的事件
     *
     * @param eventListener OnDrawEventListener
     */
    public void setOnEventListener(OnDrawEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 设定画笔
     *
     * @param paint
     */
    public void setPaint(Paint paint) {
        // Null is ignored. The current tool keeps the paint it was built with, and only tools
        // built by later setDrawType calls use the new one.
        if (paint != null) {
            this.paint = paint;
        }
    }

    /**
     * 绘制比例dom
     *
     * @param scaleRatio 比例
     */
    @Override
    public void setScaleRatio(float scaleRatio) {
        super.setScaleRatio(scaleRatio);
        // The paint width is the stored width divided by the ratio, e.g. 5 at ratio 2 gives 2.5,
        // while strokeWidth itself stays unscaled.
        paint.setStrokeWidth(strokeWidth / scaleRatio);
        setCommendScaleRatio(scaleRatio);
    }


    /**
     * 设置画笔的大小
     *
     * @param strokeWidth
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Stored unscaled and applied divided by the current ratio, as in setScaleRatio.
        paint.setStrokeWidth(strokeWidth / scaleRatio);
    }

    /**
     * 设置画笔式样
     *
     * @param style
     */
    public void setStyle(Paint.Style style) {
        this.style = style;
        paint.setStyle(style);
    }

    /**
     * 设置文字大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        // Only stored here; it takes effect for text created afterwards, divided by scaleRatio in
        // createText.
        this.textSize = textSize;
    }
    /**
     * Callbacks from this layer: raw touches in text mode, finished shapes, and erase rectangles
     * from the box tool.
     */
    public interface OnDrawEventListener {
        void onTouchEvent(MotionEvent event);

        void draw(CDrawable drawable);

        void clear(RectF rectF);
    }
}
