package com.zalrerex.sdk.presenter;

import com.zalrerex.whiteboard.drawable.CDrawable;

import org.json.JSONObject;

/**
 * 白板指令的执行者
 */
public interface WhiteboardDispatcher {
    /**
     * 翻到一页
     *
     * @param pid     页id
     * @param url     页面图片, 空为白板页
     * @param color   白板页的颜色
     * @param hasData 该页是否已有画笔数据需要取回
     */
    void gotoPage(int pid, String url, int color, boolean hasData);

    /**
     * 翻页指令交给白板网页, ap 为 1 的动画页由它显示
     */
    void dynamicPageProcess(JSONObject pageItem, int pid);

    /**
     * 在一页上添加或更新(隐藏)画笔数据
     */
    void addDrawable(int pid, CDrawable drawable);

    /**
     * 在一页上添加图片
     *
     * @param data 图片数据 "id|url|显示|选中|矩阵"
     */
    void addImage(int pid, String data);

    void clear();
}
