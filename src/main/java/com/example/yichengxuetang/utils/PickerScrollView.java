/*
 * A scrolling column of text rows built from a list of config items. Tapping a row highlights it
 * in orange, greys the rest and passes that item to the listener. setData replaces all rows, so it
 * can be called again with new data.
 */
package com.example.yichengxuetang.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.yichengxuetang.bean.GetConfigReq;

import java.util.List;

/**
 * 滚动选择器：一行一项，点选一项即回调
 */
public class PickerScrollView extends ScrollView {
    private final LinearLayout items;
    private onSelectListener listener;

    public interface onSelectListener {
        void onSelect(GetConfigReq.DatasBean pickers);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items);
    }

    public void setData(List<GetConfigReq.DatasBean> data) {
        items.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(data.get(i).getCategoryName());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(18);
            item.setPadding(0, 24, 0, 24);
            // Copied to an effectively final local so each click handler keeps its own index.
            int position = i;
            item.setOnClickListener(v -> {
                setSelected(position);
                if (listener != null) {
                    // Reads from the list passed to setData, so later changes the caller makes to
                    // that list show up here.
                    listener.onSelect(data.get(position));
                }
            });
            items.addView(item);
        }
    }

    /**
     * An index outside the row range leaves every row grey. Calling this directly marks a row
     * without notifying the listener.
     */
    public void setSelected(int selected) {
        for (int i = 0; i < items.getChildCount(); i++) {
            ((TextView) items.getChildAt(i)).setTextColor(i == selected ? Color.parseColor("#FE8000") : Color.GRAY);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }
}
