package com.zalrerex.sdk.consts;

public class LivePageModeConsts {

    /**

     常量          模式
     ---------------------------
     0            课件模式
     1            发言人模式
     2            画廊模式
     3            混合模式
     */

    /**课件模式**/
    public static final int COURSE_WARE_MODE = 0;
    /**发言人模式**/
    public static final int SPEAKER_MODE = 1;
    /**画廊模式**/
    public static final int GALLERY_MODE = 2;
    /**混合模式**/
    public static final int MIX_MODE = 3;


}
