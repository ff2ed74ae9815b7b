/*
 * Renders each CDN line of the live player by its source name, in orange on the selected shape
 * when its own selected flag is set and grey otherwise. Changing lines therefore means updating
 * the flags and refreshing the adapter.
 */
package com.example.yichengxuetang.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.zalrerex.sdk.module.CDNItem;

import java.util.List;

/**
 * 直播线路, 正在使用的线路高亮
 */
public class ChangeLinesAdapter extends BaseQuickAdapter<CDNItem, BaseViewHolder> {

    public ChangeLinesAdapter(int layoutResId, List<CDNItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CDNItem line) {
        TextView name = helper.getView(R.id.tv_line_name);
        name.setText(line.getSourceName());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous line's style.
        if (line.isSelected()) {
            name.setBackgroundResource(R.drawable.live_type_shape);
            name.setTextColor(Color.parseColor("#FFFE8000"));
        } else {
            name.setBackgroundResource(R.drawable.live_list_no_select_shape);
            name.setTextColor(Color.parseColor("#FF888888"));
        }
    }
}
