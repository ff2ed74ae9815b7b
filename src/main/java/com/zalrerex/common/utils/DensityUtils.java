/*
 * Converts pixels to sp by dividing by the scaled density and rounding: 45 px at density 2 gives
 * 23.
 */
package com.zalrerex.common.utils;

import android.content.Context;

public class DensityUtils {

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
