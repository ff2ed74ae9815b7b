/*
 * Describes one whiteboard or PPT page. A non-empty document URL list makes the page a PPT page,
 * whose sub-pages are those URLs. Otherwise the page is a whiteboard, and its URLs come from the
 * illustration picture list.
 */
package com.zalrerex.whiteboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面信息对象, 白板/PPT一页对应一个实例
 */
public class PageBean implements Serializable {
    private String thumbUri; // 页面缩略图uri
    private List<String> docUrlList; // 子页面文档图片地址
    private List<String> urlList;
    private List<String> pictureUrlList; // 插图图片地址
    private String name; // 页面名称
    private int color; // 背景色
    /**
     * Defaults to 0 because the constructor does not set it, so setPid must be called to number
     * the page.
     */
    private int pid; // 页面序号
    private boolean isHidden;

    private boolean fill; // 是否铺满窗口

    public PageBean(List<String> docUrlList, String thumbUri,  String name,
                    int color) {
        this.docUrlList = docUrlList;
        this.name = name;
        this.color = color;
        this.thumbUri = thumbUri;
    }

    /**
     * Replaces any earlier picture list rather than appending to it.
     */
    public void addPictureUrlList(List<String> pictureUrlList) {
        this.pictureUrlList = pictureUrlList;
    }

    public int getColor() {
        return color;
    }

    public List<String> getDocUrlList() {
        return docUrlList;
    }

    public boolean getFill() {
        return fill;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    /**
     * A null list counts as one sub-page, but an empty list gives 0.
     */
    public int getSubPageSize() {
        if (docUrlList == null ) {
            return 1;
        } else {
            return docUrlList.size();
        }
    }

    public String getThumbUri() {
        return thumbUri;
    }
    
    public Type getType() {
        if (docUrlList != null && !docUrlList.isEmpty()) {
            return Type.PPT;
        } else {
            return Type.WHITEBOARD;
        }
    }

    public String getUrl() {
        return getUrl(0);
    }

    public String getUrl(int subPage) {
        if (docUrlList == null || docUrlList.size() == 0) {
            // Returns "" when there is no picture list or when subPage equals its size. For
            // example, with two pictures, getUrl(2) returns "".
            if (pictureUrlList == null || pictureUrlList.size() == subPage) {
                return "";
            }
            return pictureUrlList.get(subPage);
        }
        return docUrlList.get(subPage);
    }

    public boolean isIllustration() {
        if (pictureUrlList != null && pictureUrlList.size() > 0) {
            return true;
        }
        return false;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDocUrlList(ArrayList<String> docUrlList) {
        this.docUrlList = docUrlList;
    }

    public void setIsFill(boolean fill) {
        this.fill = fill;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public enum Type {
        PPT, WHITEBOARD
    }
}
