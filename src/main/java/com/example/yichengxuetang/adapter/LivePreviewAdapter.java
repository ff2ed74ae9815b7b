/*
 * Binds each of today's live sessions to a list row, showing its name, its start time and a status
 * label chosen from the session's live state.
 */
package com.example.yichengxuetang.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.LivePreviewResponse;

import java.util.List;

/**
 *
 * 今日直播
 */
public class LivePreviewAdapter extends BaseQuickAdapter<LivePreviewResponse.DataBean.TodayLiveListBean, BaseViewHolder> {
    public LivePreviewAdapter(int layoutResId, List<LivePreviewResponse.DataBean.TodayLiveListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LivePreviewResponse.DataBean.TodayLiveListBean livePreviewTodayBean) {
        TextView tvLiveTitle = baseViewHolder.getView(R.id.tv_live_title);
        TextView tvIsBegan = baseViewHolder.getView(R.id.tv_is_began);
        TextView tvBeganTime = baseViewHolder.getView(R.id.tv_began_time);

        tvLiveTitle.setText(livePreviewTodayBean.getLiveName());
        // The time value is shown exactly as returned, after the fixed 开始时间： prefix, with no
        // formatting applied.
        tvBeganTime.setText("开始时间："+livePreviewTodayBean.getLiveTime());
        // State 1 shows 即将开始 and state 2 shows 进入直播, while any other value, including 0 or a
        // negative number, falls through to 观看回放.
        if (livePreviewTodayBean.getLiveState()==1){
            tvIsBegan.setText("即将开始");
        }else if (livePreviewTodayBean.getLiveState()==2){
            tvIsBegan.setText("进入直播");
        }else {
            tvIsBegan.setText("观看回放");
        }
    }
}
