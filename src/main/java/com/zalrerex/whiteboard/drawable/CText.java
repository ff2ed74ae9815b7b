/*
 * Draws a possibly multi-line text item at a stored position, keeps its on-screen region, and
 * converts it to and from a pipe-separated wire string. decode sets text, color, size and
 * position. setTextSize and setScaleRatio keep the paint's size equal to textSize times
 * scaleRatio, while coordinates stay unscaled and are multiplied at draw time. draw lays the text
 * out and refreshes textRegion as a side effect, so getTextRegion reflects the last draw.
 */
package com.zalrerex.whiteboard.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.zalrerex.common.utils.ColorUtils;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.util.StringUtil;

/**
 * 描述：文本渲染 解码类
 **/

public class CText extends CDrawable {

    private String text;// 文本内容
    private RectF textRegion;
    /**
     * Unscaled size; the paint holds this value times scaleRatio.
     */
    public float textSize;// 文本大小
    /**
     * Unscaled position of the text's top-left corner, multiplied by scaleRatio only when drawing.
     */
    private float xcoords = 0.0f; // x坐标
    private float ycoords = 0.0f; // y坐标

    public CText() {
        this.mPaint = new TextPaint();
        this.textRegion = new RectF();
        setDrawType(DrawType.DRAW_TEXT_MODE);
        initPaint();
    }

    public CText(Context context, String text, float x, float y, Paint paint) {
        this(text, x, y);
        // Replaces the default TextPaint with a copy of the given paint, then re-applies the
        // typeface, fill style and anti-aliasing on top of the copied settings.
        this.mPaint = new TextPaint(paint);
        initPaint();
    }

    public CText(String text, float x2, float y2) {
        this();
        setText(text);
        setYcoords(y2);
        setXcoords(x2);
    }

    private void initPaint() {
        this.mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setAntiAlias(true);
    }

    private void updateRegionFromLayout(StaticLayout staticLayout) {
        int lineCount = staticLayout.getLineCount();
        // setEmpty zeroes all sides, so the widest-line search below starts from 0.
        this.textRegion.setEmpty();
        this.textRegion.left = getXcoords() + staticLayout.getLineLeft(0);
        this.textRegion.top = getYcoords() + staticLayout.getLineTop(0);
        for (int i = 0; i < lineCount; i++) {
            this.textRegion.right = Math.max(this.textRegion.right, staticLayout.getLineRight(i));
        }
        // Line extents come from a layout drawn at canvas scale, so right and bottom are divided
        // by scaleRatio before being added to the unscaled position.
        this.textRegion.right = getXcoords() + (this.textRegion.right / this.scaleRatio);
        this.textRegion.bottom = getYcoords() + (staticLayout.getLineBottom(lineCount - 1) / this.scaleRatio);
    }

    private void updateBounds(String text, float lineSpace) {
        if (this.mPaint != null && this.textRegion != null && !TextUtils.isEmpty(text)) {
            String[] split = text.split("\n");
            float spacing = 0.0f;
            String longestLine = "";
            for (int i = 0; i < split.length; i++) {
                spacing = i * lineSpace;
                // The longest line is picked by character count, not by measured width; spacing
                // ends as (lines - 1) * lineSpace.
                if (longestLine.length() < split[i].length()) {
                    longestLine = split[i];
                }
            }
            Rect rect = new Rect();
            this.mPaint.getTextBounds(longestLine, 0, longestLine.length(), rect);
            // rect.left + rect.width() equals rect.right, so any left bearing of the glyphs is
            // included.
            int width = rect.left + rect.width();
            // Example: three lines, a bounds height of 20 and lineSpace 24 give spacing 48 and
            // height 20 * 3 + 48 = 108.
            int height = (int) ((float) rect.height() * split.length + spacing);
            int left = (int) getXcoords();
            int top = (int) getYcoords();
            this.textRegion.left = left;
            this.textRegion.top = top;
            this.textRegion.right = this.textRegion.left + width;
            this.textRegion.bottom = this.textRegion.top + height;
        }
    }

    private void drawMultiline(String str, float x, float y,
                               float lineSpace, Paint paint, Canvas canvas) {
        String[] split = str.split("\n");
        for (int i = 0; i < split.length; i++) {
            // y is a baseline, and each further line moves down by one lineSpace.
            canvas.drawText(split[i], x, y + (i * lineSpace), paint);
        }
    }

    @Override
    public void decode(String message) throws IllegalArgumentException {
        // Expected layout: id|text|webColor|size|show|selected|transform|encodedFlag, with the
        // transform written as "scale,0,0,1,x,y".
        String[] split = message.split("\\|");
        boolean visible = false;
        if (split == null || split.length < 8) {
            throw new IllegalArgumentException();
        }
        String id = split[0];
        message = split[1];
        int webColor = StringUtil.getInt(split[2]);
        String[] strArray = null;
        int isShow = StringUtil.getInt(split[4]); //画板是否显示
        // The selection flag is parsed, but its value is discarded.
        StringUtil.getInt(split[5]);//是否选择
        String afterchange = split[6];
        if (!TextUtils.isEmpty(afterchange)) {
            strArray = split[6].split(",");
        }
        int isEncode = StringUtil.getInt(split[7]);//是否编码
        // A flag of 0 means the text was escaped by the sender. This matches encode, which always
        // escapes and writes 0.
        if (isEncode == 0) {
            message = StringUtil.unescape(message);
        }
        // 文本到此，所有的换行符都变成 '\n'
        if (!TextUtils.isEmpty(message)) {
            // Replacing "\r\n" before a lone "\r" turns a Windows line break into one newline
            // instead of two.
            message = message.replace("\r\n", "\n").replace("\r", "\n");
        }
        this.textSize = StringUtil.getFloat(split[3]);//字体大小

        /*
         * 数组中必须包含6个元素
         * 第一个：缩放比例值
         * 第二第三个：0
         * 第四个：1
         * 第五个：移动x坐标
         * 第六个：移动y坐标
         */
        if (strArray != null && strArray.length >= 6) {
            float scale = StringUtil.getFloat(strArray[0]);//缩放比例
            float parseFloat_x = StringUtil.getFloat(strArray[4]);//x轴移动
            float parseFloat_y = StringUtil.getFloat(strArray[5]);//y轴移动
            // The size is multiplied by the transform scale and truncated: 16 at scale 1.5 gives
            // 24, and at 1.3 gives 20.8, then 20. Without a full transform, the position is left
            // unchanged.
            this.textSize = (int) (this.textSize * scale);
            setYcoords(parseFloat_y);
            setXcoords(parseFloat_x);
        }

        setText(message);
        setColor(ColorUtils.webToAndroid(webColor));
        if (isShow == 1) {
            visible = true;
        }
        setIsShow(visible);
        setId(id);
        // Applies scaleRatio to the paint; textSize itself stays unscaled.
        setTextSize(this.textSize);
    }

    @Override
    public void draw(Canvas canvas) {
        // StaticLayout.Builder exists from API 23, so older devices use the manual line drawing
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canvas.save();
            // Translating to the scaled position lets the layout draw from the origin. save and
            // restore keep the translation from leaking into later drawables.
            canvas.translate(xcoords * scaleRatio, ycoords * scaleRatio);
            // Lines wrap at the full canvas width, not at the space remaining to the right of the
            // text.
            StaticLayout build = StaticLayout.Builder.obtain(getText(), 0, getText().length(),
                    (TextPaint) this.mPaint, canvas.getWidth()).build();
            build.draw(canvas);
            updateRegionFromLayout(build);
            canvas.restore();
            return;
        }
        Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
        // The height of one line, including the font's recommended leading.
        float lineSpace = (fontMetrics.bottom - fontMetrics.top) + fontMetrics.leading;
        updateBounds(getText(), lineSpace);
        // drawText takes a baseline, and fontMetrics.top is negative, so subtracting it puts the
        // top of the first line at the stored y.
        drawMultiline(getText(), xcoords * scaleRatio, (ycoords * scaleRatio) - fontMetrics.top,
                lineSpace, this.mPaint, canvas);
    }

    @Override
    public String encode() {

        int color = ColorUtils.android2Web(this.mPaint.getColor());   //字的颜色
        int isShow = getIsShow() ? 1 : 0;                   //是否显示在画板
        // Always written as selected; decode discards this field.
        int isSelect = 1;                   //是否被选中， 1表示选中
        int isEncode = 0;
        // Scale is written as 1 because textSize already holds the scaled size. The position is
        // shifted by the global translate offsets.
        String modify = "1,0,0,1," + (xcoords + WBConfig.translate_x) + "," + (ycoords + WBConfig.translate_y);
        return id + "|"           //id
                + StringUtil.escape(getText()) + "|"      //文字内容
                + color + "|"          //字体颜色
                + textSize + "|"     //字体大小
                + isShow + "|"       //是否显示
                + isSelect + "|"     //是否选中
                + modify + "|"       //变化 (比例,0,0,1,x轴移动,y轴移动)
                + isEncode;        //是否编码
    }

    public String getText() {
        return this.text;
    }

    public RectF getTextRegion() {
        if (this.textRegion == null) {
            // When present, the live region object is returned rather than a copy.
            return new RectF();
        }
        return this.textRegion;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public float getXcoords() {
        return this.xcoords;
    }

    public float getYcoords() {
        return this.ycoords;
    }

    @Override
    public void setScaleRatio(float scaleRatio) {
        // Only a real change updates the paint, keeping its size at textSize * scaleRatio. A
        // textSize of -1 leaves the paint untouched.
        if (this.scaleRatio != scaleRatio) {
            this.ratioChange = true;
            this.scaleRatio = scaleRatio;
            if (this.mPaint != null && this.textSize != -1.0f) {
                this.mPaint.setTextSize(this.textSize * scaleRatio);
            }
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Example: textSize 20 at scaleRatio 1.5 gives the paint a size of 30.
        this.mPaint.setTextSize(this.textSize * this.scaleRatio);
    }

    public void setXcoords(float xcoords) {
        this.xcoords = xcoords;
    }

    public void setYcoords(float ycoords) {
        this.ycoords = ycoords;
    }

    @Override
    public void transfer() {
        // Text has no point data to rebuild, so the item is only marked with the clear flag.
        setIsClear(true);
    }
}
