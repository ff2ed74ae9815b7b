/*
 * Callbacks that receive either a whole page bean or only a page number.
 */
package com.zalrerex.whiteboard.listener;

import com.zalrerex.whiteboard.model.PageBean;

public interface OnSaveWhiteBoardListener {
    void saveWhiteBoard(PageBean pageBean);
    void saveDrawData(int page);
    void readDrawData(int page);
}
