package com.zalrerex.sdk.config;

/**
 * 视频视图的配置. 缩放模式: 2 铺满容器, 其它按视频比例完整显示并居中
 */
public class VideoViewConfig {
    public int scaleMode;
}
