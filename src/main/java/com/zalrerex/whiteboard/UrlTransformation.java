/*
 * Maps an image URL to the URL that is actually loaded.
 */
package com.zalrerex.whiteboard;

/**
 * 加载白板图片前改写图片地址
 */
public interface UrlTransformation {
    String transform(String url);
}
