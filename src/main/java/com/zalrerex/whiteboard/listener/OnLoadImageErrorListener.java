/*
 * Reports a failed page image: page id, sub-page, error text, URL.
 */
package com.zalrerex.whiteboard.listener;

/**
 * 页面图片加载失败监听
 */
public interface OnLoadImageErrorListener {
    void error(int pid, int subPage, String exception, String url);
}
