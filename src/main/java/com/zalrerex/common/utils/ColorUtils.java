/*
 * Both methods delegate to CommonUtil, where the color mapping itself lives.
 */
package com.zalrerex.common.utils;

import com.zalrerex.utils.CommonUtil;

/**
 * 白板协议颜色(0xRRGGBB)与 Android 颜色互转
 */
public class ColorUtils {

    public static int webToAndroid(int webColor) {
        return CommonUtil.getAndroidColorValue(webColor);
    }

    public static int android2Web(int color) {
        return CommonUtil.toWebColor(color);
    }
}
