package com.zalrerex.rtc.openlive.model;

import java.util.List;

/**
 * The type Trtc video compositing layout.
 */
public class RtcVideoCompositingLayout {
    /**
     * The type Region.
     */
    public static class Region {
        /**
         * The uid.
         */
        public int uid;
        /**
         * left position offset of element
         */
        public double x;
        /**
         * top position offset of element
         */
        public double y;

        /**
         *  element width for the specified canvas with
         */
        public double width;

        /**
         * element height of the specified canvas with
         */
        public double height;

        /**
         * the layer index
         */
        public int zOrder;
    }

    public int mCanvasHeight;
    public int mCanvasWidth;
    public int[] backgroundColor = new int[]{0, 0, 0};
    //视频总码率
    public int videoBitrate;
    //布局位置
    public List<Region> regionList;
    public String mExtInfos;
    public String mStreamUrl;

}
