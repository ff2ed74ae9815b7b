/*
 * Integer codes for live modes, where 7 marks the low-latency mode.
 */
package com.zalrerex.sdk.consts;

public class LiveModeType {

    public static final int DEFAULT = 3;
    public static final int SMALL = 5;
    public static final int MIX = 6;
    /**低延时**/
    public static final int LOW_LATENCY = 7;
}
