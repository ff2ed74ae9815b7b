/*
 * Binds each audio section to a list row, showing its section name in orange when its play status
 * is 1 and in black otherwise.
 */
package com.example.yichengxuetang.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.SectionDetailResponse;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<SectionDetailResponse.AudioList, BaseViewHolder> {

    private int selectedPosition = -1;

    public MusicListAdapter(int layoutResId, List<SectionDetailResponse.AudioList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionDetailResponse.AudioList item) {
        TextView tv_music_name = helper.getView(R.id.tv_music_name);
        tv_music_name.setText(item.getSectionName());
        // Rows are recycled, so the else branch must reset the colour; without it, a reused view
        // would keep orange text from an earlier item.
        if (item.getPlayStatus()==1){
            tv_music_name.setTextColor(Color.parseColor("#FEA400"));
        }else {
            tv_music_name.setTextColor(Color.parseColor("#000000"));
        }
    }

}
