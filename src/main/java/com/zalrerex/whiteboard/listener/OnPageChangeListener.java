/*
 * Receives the details of the page the whiteboard now shows.
 */
package com.zalrerex.whiteboard.listener;

import com.zalrerex.whiteboard.model.PageDetailsBean;

/**
 * 页码切换监听
 */
public interface OnPageChangeListener {
    void onPageChange(PageDetailsBean pageDetails);
}
