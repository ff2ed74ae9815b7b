/*
 * Stores a freehand stroke both as a token list and as an Android Path, and converts between the
 * two. decode splits a wire string into color, width, visibility, alpha and a comma-separated
 * token list of M (move), L (line) and C (curve, drawn as a quadratic) commands. buildPath turns
 * those tokens into Path calls scaled by scaleRatio, and draw calls it first each time. Strokes
 * drawn locally go through moveTo, lineTo and quadTo instead, which record unscaled points in
 * originalDrawList. transfer fills that same list from the tokens, and encode turns the list back
 * into a wire string shifted by the global translate offsets.
 */
package com.zalrerex.whiteboard.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.zalrerex.common.utils.ColorUtils;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：自由曲线类
 **/

public class CPath extends CDrawable {
    /**
     * Holds coordinates already multiplied by scaleRatio; the token list and originalDrawList keep
     * unscaled values.
     */
    private Path path;
    /**
     * One entry per recorded command in unscaled coordinates: "x,y" for moves and lines,
     * "x1,y1,x2,y2" for curves. encode reads it by position rather than by command type.
     */
    private List<String> originalDrawList = new ArrayList<>();

    public CPath() {
        this.path = new Path();
        setDrawType(DrawType.DRAW_PATH_MODE);
    }

    public CPath(Paint mPaint) {
        this();
        this.mPaint = mPaint;
    }

    private float scaleValue(float value) {
        return value * this.scaleRatio;
    }

    private float parseScaledValue(String value) {
        // Empty tokens count as 0; a non-numeric token makes Float.parseFloat throw
        // NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            return 0.0f;
        }
        return scaleValue(Float.parseFloat(value));
    }

    /**
     * 构造path对象
     */
    public void buildPath() {
        // Rebuilds only when the scale changed or nothing has been built yet, so repeated draws at
        // the same scale reuse the Path. Resetting first keeps a rebuild from appending onto old
        // segments.
        if ((this.ratioChange || this.path.isEmpty()) && this.drawList != null && this.drawList.size() >= 1) {
            this.ratioChange = false;
            reset();
            int size = this.drawList.size();
            int i = 0;
            while (i < size) {
                // The size - 3 check makes sure both coordinates after "M" exist. Example: tokens
                // M,10,20,L,30,40 at scaleRatio 2 give moveTo(20,40), then lineTo(60,80).
                if (this.drawList.get(i).equals("M") && i <= size - 3) {
                    this.path.moveTo(parseScaledValue(this.drawList.get(i + 1)), parseScaledValue(this.drawList.get(i + 2)));
                    i += 3;
                } else if (!this.drawList.get(i).equals("L") || i > size - 3) {
                    if (this.drawList.get(i).equals("C") && i <= size - 5) {
                        // A "C" carries one control point and one end point, so it maps to a
                        // quadratic curve and consumes five tokens.
                        this.path.quadTo(parseScaledValue(this.drawList.get(i + 1)), parseScaledValue(this.drawList.get(i + 2)), parseScaledValue(this.drawList.get(i + 3)), parseScaledValue(this.drawList.get(i + 4)));
                        i += 5;
                    } else {
                        // Unknown tokens and commands too short to complete advance by one token,
                        // so the loop always ends.
                        i++;
                    }
                } else {
                    this.path.lineTo(parseScaledValue(this.drawList.get(i + 1)), parseScaledValue(this.drawList.get(i + 2)));
                    i += 3;
                }
            }
        }
    }

    @Override
    public void decode(String message) throws IllegalArgumentException {
        boolean visible = false;
        // Expected layout: id|webColor|strokeWidth|showFlag|pathTokens|...|alpha. Alpha is always
        // read from the last field, whatever the field count.
        String[] split = message.split("\\|");
        if (split == null || split.length < 5) {
            throw new IllegalArgumentException();
        }
        String[] pathData = null;
        float strokeWidth = StringUtil.getFloat(split[2]);
        int webColor = StringUtil.getInt(split[1]);
        String id = split[0];
        int showFlag = StringUtil.getInt(split[3]);
        int alpha = convertAlpha(split[split.length - 1]);
        message = split[4];
        // An empty token field leaves pathData null, so the existing drawList is kept rather than
        // replaced.
        if (!TextUtils.isEmpty(message)) {
            pathData = message.split(",");
        }
        setColor(ColorUtils.webToAndroid(webColor));
        setAlpha(alpha);
        // Only the value 1 makes the stroke visible.
        if (showFlag == 1) {
            visible = true;
        }
        setIsShow(visible);
        setId(id);
        setStrokeWidth(strokeWidth);
        if (pathData != null && pathData.length > 0) {
            // encode reads only originalDrawList, which transfer fills from these tokens.
            setDrawList(Arrays.asList(pathData));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath();
        canvas.drawPath(this.path, this.mPaint);
    }

    @Override
    public String encode() {
        int color = ColorUtils.android2Web(this.mPaint.getColor());
        StringBuilder stringBuilder = new StringBuilder();
        // Stroke width is rounded to an integer, and visibility is written as 1 or 0 to match
        // decode.
        stringBuilder.append(this.id + "|" + color + "|" + Math.round(this.strokeWidth) + "|" + (this.isShow ? 1 : 0) + "|");
        for (int i = 0; i < this.originalDrawList.size(); i++) {
            String[] split = this.originalDrawList.get(i).split(",");
            // The command letter is chosen by position: the first entry becomes M, the second and
            // the last become L, and every other entry becomes C with four coordinates. Example
            // with zero translation: entries "1.0,2.0", "3.0,4.0", "5.0,6.0,7.0,8.0" and
            // "9.0,10.0" encode as M,1.0,2.0,L,3.0,4.0,C,5.0,6.0,7.0,8.0,L,9.0,10.0.
            if (i == 0) {
                stringBuilder.append("M," + (Float.parseFloat(split[0]) + WBConfig.translate_x) + "," + (Float.parseFloat(split[1]) + WBConfig.translate_y));
            } else if (i == this.originalDrawList.size() - 1 || i == 1) {
                stringBuilder.append(",L," + (Float.parseFloat(split[0]) + WBConfig.translate_x) + "," + (Float.parseFloat(split[1]) + WBConfig.translate_y));
            } else {
                stringBuilder.append(",C," + (Float.parseFloat(split[0]) + WBConfig.translate_x) + "," + (Float.parseFloat(split[1]) + WBConfig.translate_y) + "," + (Float.parseFloat(split[2]) + WBConfig.translate_x) + "," + (Float.parseFloat(split[3]) + WBConfig.translate_y));
            }
        }
        // Alpha is written as a fraction of 255, so 255 becomes 1.0 and 128 becomes about 0.502.
        stringBuilder.append("|" + (this.mPaint.getAlpha() / 255f));
        return stringBuilder.toString();
    }

    public List<String> getOriginalDrawList() {
        return this.originalDrawList;
    }

    public void lineTo(float x, float y) {
        // Records the unscaled point for encoding and adds the scaled point to the Path being
        // drawn.
        this.originalDrawList.add(x + "," + y);
        this.path.lineTo(scaleValue(x), scaleValue(y));
    }

    public void moveTo(float x, float y) {
        this.originalDrawList.add(x + "," + y);
        this.path.moveTo(scaleValue(x), scaleValue(y));
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        this.originalDrawList.add(x1 + "," + y1 + "," + x2 + "," + y2);
        this.path.quadTo(scaleValue(x1), scaleValue(y1), scaleValue(x2), scaleValue(y2));
    }

    /**
     * 判断是否为点、边框是否在8个px内
     */
    public boolean rectIsLessTouch() {
        if (this.path == null) {
            return false;
        }
        RectF rectF = new RectF();
        this.path.computeBounds(rectF, true);
        // True only when both width and height are under 8 in scaled Path units. A dot counts; a
        // stroke longer than 8 in either direction does not.
        return rectF.right - rectF.left < 8.0f && rectF.bottom - rectF.top < 8.0f;
    }

    public void reset() {
        // Clears only the Path; drawList and originalDrawList are kept, so buildPath can rebuild
        // from the tokens.
        this.path.reset();
    }

    /**
     * 由 drawList 还原原始坐标点列表
     */
    @Override
    public void transfer() {
        // Entries are appended to whatever originalDrawList already holds.
        if (this.drawList != null && this.drawList.size() >= 1) {
            int size = this.drawList.size();
            int i = 0;
            while (i < size) {
                if (this.drawList.get(i).equals("M") && i <= size - 3) {
                    // When one move directly follows another, the earlier start point is dropped,
                    // so only the latest one is kept.
                    if (i > 2 && this.drawList.get(i - 3).equals("M") && this.originalDrawList.size() > 0) {
                        this.originalDrawList.remove(this.originalDrawList.size() - 1);
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.drawList.get(i + 1));
                    stringBuilder.append(",");
                    stringBuilder.append(this.drawList.get(i + 2));
                    this.originalDrawList.add(stringBuilder.toString());
                    i += 3;
                } else if (this.drawList.get(i).equals("L") && i <= size - 3) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.drawList.get(i + 1));
                    stringBuilder.append(",");
                    stringBuilder.append(this.drawList.get(i + 2));
                    this.originalDrawList.add(stringBuilder.toString());
                    i += 3;
                } else if (!this.drawList.get(i).equals("C") || i > size - 5) {
                    i++;
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.drawList.get(i + 1));
                    stringBuilder.append(",");
                    stringBuilder.append(this.drawList.get(i + 2));
                    stringBuilder.append(",");
                    stringBuilder.append(this.drawList.get(i + 3));
                    stringBuilder.append(",");
                    stringBuilder.append(this.drawList.get(i + 4));
                    this.originalDrawList.add(stringBuilder.toString());
                    i += 5;
                }
            }
        }
    }
}
