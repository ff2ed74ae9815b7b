/*
 * Mutable model of one video line: its display name, a selection flag, its stream addresses and
 * the operators that can be chosen under it.
 */
package com.zalrerex.sdk.module;

import com.zalrerex.sdk.model.bean.StreamBean;

import java.util.ArrayList;

/**
 * 一条视频线路
 */
public class CDNItem {
    private String sourceName;
    private boolean isSelected;
    /**
     * No setter here, so it is null unless filled without the constructor or setters.
     */
    private StreamBean stream;
    private ArrayList<NetItem> operators;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public StreamBean getStream() {
        return stream;
    }

    /**
     * Returns the stored list itself, so changes by the caller affect this item.
     */
    public ArrayList<NetItem> getOperators() {
        return operators;
    }

    public void setOperators(ArrayList<NetItem> operators) {
        this.operators = operators;
    }
}
