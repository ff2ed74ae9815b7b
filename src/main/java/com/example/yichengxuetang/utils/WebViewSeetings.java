/*
 * Wraps an HTML fragment in a full page for loading into a WebView.
 */
package com.example.yichengxuetang.utils;

/**
 * 题目内容用 WebView 显示：图片按屏幕宽度缩放
 */
public class WebViewSeetings {

    /**
     * html is inserted as-is, and a null argument becomes the text null.
     */
    public static String setWebVIewImage(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
    }
}
