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
    private Path path;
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
        if (TextUtils.isEmpty(value)) {
            return 0.0f;
        }
        return scaleValue(Float.parseFloat(value));
    }

    /**
     * 构造path对象
     */
    public void buildPath() {
        if ((this.ratioChange || this.path.isEmpty()) && this.drawList != null && this.drawList.size() >= 1) {
            this.ratioChange = false;
            reset();
            int size = this.drawList.size();
            int i = 0;
            while (i < size) {
                if (this.drawList.get(i).equals("M") && i <= size - 3) {
                    this.path.moveTo(parseScaledValue(this.drawList.get(i + 1)), parseScaledValue(this.drawList.get(i + 2)));
                    i += 3;
                } else if (!this.drawList.get(i).equals("L") || i > size - 3) {
                    if (this.drawList.get(i).equals("C") && i <= size - 5) {
                        this.path.quadTo(parseScaledValue(this.drawList.get(i + 1)), parseScaledValue(this.drawList.get(i + 2)), parseScaledValue(this.drawList.get(i + 3)), parseScaledValue(this.drawList.get(i + 4)));
                        i += 5;
                    } else {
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
        boolean z = false;
        String[] split = message.split("\\|");
        if (split == null || split.length < 5) {
            throw new IllegalArgumentException();
        }
        String[] strArr = null;
        float strokeWidth = StringUtil.getFloat(split[2]);
        int parseInt = StringUtil.getInt(split[1]);
        String str = split[0];
        int parseInt2 = StringUtil.getInt(split[3]);
        int convertAlpha = convertAlpha(split[split.length - 1]);
        message = split[4];
        if (!TextUtils.isEmpty(message)) {
            strArr = message.split(",");
        }
        setColor(ColorUtils.webToAndroid(parseInt));
        setAlpha(convertAlpha);
        if (parseInt2 == 1) {
            z = true;
        }
        setIsShow(z);
        setId(str);
        setStrokeWidth(strokeWidth);
        if (strArr != null && strArr.length > 0) {
            setDrawList(Arrays.asList(strArr));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath();
        canvas.drawPath(this.path, this.mPaint);
    }

    @Override
    public String encode() {
        int android2Web = ColorUtils.android2Web(this.mPaint.getColor());
        StringBuilder stringBuilder = new StringBuilder();
        String str = "|";
        stringBuilder.append(this.id + str + android2Web + str + Math.round(this.strokeWidth) + str + (this.isShow ? 1 : 0) + str);
        for (int i = 0; i < this.originalDrawList.size(); i++) {
            String[] split = ((String) this.originalDrawList.get(i)).split(",");
            if (i == 0) {
                stringBuilder.append("M," + (Float.parseFloat(split[0]) + WBConfig.translate_x) + "," + (Float.parseFloat(split[1]) + WBConfig.translate_y));
            } else if (i == this.originalDrawList.size() - 1 || i == 1) {
                stringBuilder.append(",L," + (Float.parseFloat(split[0]) + WBConfig.translate_x) + "," + (Float.parseFloat(split[1]) + WBConfig.translate_y));
            } else {
                stringBuilder.append(",C," + (Float.parseFloat(split[0]) + WBConfig.translate_x) + "," + (Float.parseFloat(split[1]) + WBConfig.translate_y) + "," + (Float.parseFloat(split[2]) + WBConfig.translate_x) + "," + (Float.parseFloat(split[3]) + WBConfig.translate_y));
            }
        }
        stringBuilder.append("|" + (this.mPaint.getAlpha() / 255f));
        return stringBuilder.toString();
    }

    public List<String> getOriginalDrawList() {
        return this.originalDrawList;
    }

    public void lineTo(float x, float y) {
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
        boolean z = this.path == null;
        if (z) {
            return false;
        }
        RectF rectF = new RectF();
        this.path.computeBounds(rectF, true);
        return rectF.right - rectF.left < 8.0f && rectF.bottom - rectF.top < 8.0f;
    }

    public void reset() {
        this.path.reset();
    }

    /**
     * 由 drawList 还原原始坐标点列表
     */
    @Override
    public void transfer() {
        if (this.drawList != null && this.drawList.size() >= 1) {
            int size = this.drawList.size();
            int i = 0;
            while (i < size) {
                if (this.drawList.get(i).equals("M") && i <= size - 3) {
                    if (i > 2 && this.drawList.get(i - 3).equals("M") && this.originalDrawList.size() > 0) {
                        List<String> list = this.originalDrawList;
                        list.remove(list.size() - 1);
                    }
                    List<String> list2 = this.originalDrawList;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append((String) this.drawList.get(i + 1));
                    String str = ",";
                    stringBuilder.append(str);
                    stringBuilder.append((String) this.drawList.get(i + 2));
                    list2.add(stringBuilder.toString());
                    i += 3;
                } else if (this.drawList.get(i).equals("L") && i <= size - 3) {
                    List<String> list3 = this.originalDrawList;
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append((String) this.drawList.get(i + 1));
                    String str2 = ",";
                    stringBuilder2.append(str2);
                    stringBuilder2.append((String) this.drawList.get(i + 2));
                    list3.add(stringBuilder2.toString());
                    i += 3;
                } else if (!this.drawList.get(i).equals("C") || i > size - 5) {
                    i++;
                } else {
                    List<String> list4 = this.originalDrawList;
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append((String) this.drawList.get(i + 1));
                    stringBuilder3.append(",");
                    stringBuilder3.append((String) this.drawList.get(i + 2));
                    stringBuilder3.append(",");
                    stringBuilder3.append((String) this.drawList.get(i + 3));
                    stringBuilder3.append(",");
                    stringBuilder3.append((String) this.drawList.get(i + 4));
                    list4.add(stringBuilder3.toString());
                    i += 5;
                }
            }
        }
    }
}
