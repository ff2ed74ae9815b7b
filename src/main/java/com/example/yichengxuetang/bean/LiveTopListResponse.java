/*
 * One category tab at the top of the live list. The title is fixed at construction, and the
 * selection flag is the only field that can change afterwards.
 */
package com.example.yichengxuetang.bean;

/**
 * 直播列表顶部的分类
 */
public class LiveTopListResponse {
    private String titleType;
    private boolean selected;

    public LiveTopListResponse(String titleType, boolean selected) {
        this.titleType = titleType;
        this.selected = selected;
    }

    public String getTitleType() {
        return titleType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
