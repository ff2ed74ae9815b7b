/*
 * Immutable snapshot of a page switch result, set only through the constructor.
 */
package com.zalrerex.whiteboard.model;

/**
 * 页码切换后的页面信息
 */
public class PageDetailsBean {
    private boolean scrollable; // 页面是否可上下滚动
    private int currentPage; // 当前页索引
    private int totalPage; // 总页数

    public PageDetailsBean(boolean scrollable, int currentPage, int totalPage) {
        this.scrollable = scrollable;
        this.currentPage = currentPage;
        this.totalPage = totalPage;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
