/*
 * Operations a whiteboard host receives, all keyed by page id or a page bean: adding a drawable or
 * a whiteboard, clearing PPT or page content, and moving to a page with a percentage and an x/y
 * position.
 */
package com.zalrerex.whiteboard.listener;

import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.model.PageBean;

/**
 * 内部对外接口
 */
public interface OnWhiteboardOperateListener {
    /**
     * 添加白板内容
     *  @param pid           pid
     * @param drawableItem  对应白板内容项
     */
    void addDrawData(int pid,CDrawable drawableItem);

    /**
     * 新增白板
     */
    void addWhiteBoard(int pid,int rndPercent);

    /**
     * 清除PPT
     */
    void clearPPT(int pid, int type);

    /**
     * 清除页面内容
     */
    void clearPage(int pid);

    /**
     * 跳转页面,包括PPT翻页和切换白板
     */
    void gotoPage(PageBean page, int rndPercent, boolean ppt,float x,float y);

    /**
     * Takes the same arguments as gotoPage, except that the boolean is named fill rather than ppt.
     */
    void assistantGotoPage(PageBean page, int rndPercent, boolean fill,float x,float y);
}
