/*
 * Binds each LiveTopListResponse to one title label in a row of live category tabs, and styles the
 * label by the item's selected flag.
 */
package com.example.yichengxuetang.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.LiveTopListResponse;

import java.util.List;

public class LiveListAdapter extends BaseQuickAdapter<LiveTopListResponse, BaseViewHolder> {

    public LiveListAdapter(int layoutResId, List<LiveTopListResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveTopListResponse tab) {
        TextView tvTitleType = helper.getView(R.id.tv_title_type);

        tvTitleType.setText(tab.getTitleType());
        // Both branches set a background and a text color, so a recycled view never keeps the
        // styling of the tab it showed before.
        if (tab.isSelected()){
            tvTitleType.setBackgroundResource(R.drawable.live_type_shape);
            tvTitleType.setTextColor(Color.parseColor("#FFFE8000"));
        }else {
            tvTitleType.setBackgroundResource(R.drawable.live_list_no_select_shape);
            tvTitleType.setTextColor(Color.parseColor("#FF888888"));
        }

    }
}
