/*
 * Base decoder for shapes sent as pipe-separated fields. It fills the shared attributes, so
 * subclasses only read their own coordinates. Field layout: 0 id, 1 visibility flag, 6 stroke
 * width, 7 web color and 8 alpha, with fields 2 to 5 left to subclasses.
 */
package com.zalrerex.whiteboard.drawable;

import android.graphics.Paint;

import com.zalrerex.common.utils.ColorUtils;
import com.zalrerex.whiteboard.util.StringUtil;

/**
 * 描述：形状解码基类
 **/

public abstract class CShape extends CDrawable {
    public CShape() {
    }

    public CShape(Paint paint) {
        super(paint);
    }

    protected void decodeFields(String[] fields) throws IllegalArgumentException {
        if (fields == null || fields.length < 9) {
            throw new IllegalArgumentException();
        }
        String id = fields[0];
        int showFlag = StringUtil.getInt(fields[1]);
        float strokeWidth = StringUtil.getFloat(fields[6]);
        int webColor = StringUtil.getInt(fields[7]);
        int alpha = convertAlpha(fields[8]);
        boolean visible = false;
        if (showFlag == 1) {
            visible = true;
        }
        setIsShow(visible);
        setId(id);
        setStrokeWidth(strokeWidth);
        setColor(ColorUtils.webToAndroid(webColor));
        setAlpha(alpha);
    }

    @Override
    public void decode(String message) throws IllegalArgumentException {
        // Subclasses override decode(String[]), so both entry points reach their coordinate
        // parsing.
        decode(message.split("\\|"));
    }

    public void decode(String[] fields) throws IllegalArgumentException {
        // Fewer than nine fields rejects the message before any attribute is changed.
        if (fields == null || fields.length < 9) {
            throw new IllegalArgumentException();
        }
        decodeFields(fields);
    }
}
