/*
 * Fills the rows of a live-session list from CentreLiveListBean items and wires up each row's
 * action button. The pastStatus passed to the constructor chooses the layout for every row. A
 * value of 1 greys the row and hides the button. Any other value styles the row from the item's
 * liveState: 1 waiting, 2 live, 3 replay. Tapping the button either stores the start offset, end
 * time and title in static fields of LiveListActivity and then asks the presenter for a live
 * token, or opens PlaybackUrlActivity with the replay URL.
 */
package com.example.yichengxuetang.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.activitys.learningactivitys.LiveListActivity;
import com.example.yichengxuetang.activitys.learningactivitys.PlaybackUrlActivity;
import com.example.yichengxuetang.bean.LiveListResponse;
import com.example.yichengxuetang.contract.ShowCourseListContract;
import com.example.yichengxuetang.utils.ToastUtils;

import java.util.List;

public class LiveListItem2Adapter extends BaseQuickAdapter<LiveListResponse.DataBean.CentreLiveListBean, BaseViewHolder> {
    /**
     * Presenter that receives getLiveToken for tapped rows in the waiting or live state.
     */
    private ShowCourseListContract.ShowCourseListPresenter mp;
    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch in convert and in
     * onClick; only 0 enables the button actions.
     */
    private int pastStatus;

    public LiveListItem2Adapter(int layoutResId, List<LiveListResponse.DataBean.CentreLiveListBean> data, ShowCourseListContract.ShowCourseListPresenter mPresenter, int pastStatus) {
        super(layoutResId, data);
        mp = mPresenter;
        this.pastStatus = pastStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveListResponse.DataBean.CentreLiveListBean liveListBean) {

        TextView tvTimeLive = helper.getView(R.id.tv_time_live);
        TextView tvTitleLive = helper.getView(R.id.tv_title_live);
        TextView tvTimeLong = helper.getView(R.id.tv_time_long);
        TextView tvWatchClick = helper.getView(R.id.tv_watch_click);
        ImageView ivPastStatus = helper.getView(R.id.iv_past_status);

        tvTimeLive.setText(liveListBean.getLiveTime());
        tvTitleLive.setText(liveListBean.getLiveName());

        // The past layout shows the duration with no colon and replaces the button with the
        // past-status icon.
        if (pastStatus == 1) {
            tvTimeLong.setTextColor(Color.parseColor("#FFCCCCCC"));
            tvTitleLive.setTextColor(Color.parseColor("#FFCCCCCC"));
            tvTimeLong.setText("时长" + liveListBean.getShowTime());
            tvWatchClick.setVisibility(View.GONE);
            ivPastStatus.setVisibility(View.VISIBLE);
        } else {
            // Each liveState branch sets the text, colors, background and leading drawable,
            // because a recycled row would otherwise keep another item's styling. A liveState
            // other than 1, 2 or 3 sets none of these, so the previous item's text and styling
            // remain.
            if (liveListBean.getLiveState() == 1) {
                tvTimeLong.setText("直播时间：" + liveListBean.getStartTime());
                tvTimeLong.setTextColor(Color.parseColor("#FF888888"));
                tvWatchClick.setTextColor(Color.parseColor("#FF888888"));
                tvWatchClick.setText("等待开始");
                tvWatchClick.setBackgroundResource(R.drawable.watch_live_wait_shape);
                tvTimeLong.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else if (liveListBean.getLiveState() == 2) {
                tvWatchClick.setText("点击进入");
                tvTimeLong.setText("直播中");
                tvTimeLong.setTextColor(Color.parseColor("#FFFE8000"));
                tvWatchClick.setTextColor(Color.parseColor("#FFFFFFFF"));
                tvWatchClick.setBackgroundResource(R.drawable.login_phone_shape);
                // Only the live state puts the equalizer icon before the label; the other two
                // states clear it by passing nulls.
                tvTimeLong.setCompoundDrawablesRelativeWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_baseline_equalizer_red_24), null, null, null);
            } else if (liveListBean.getLiveState() == 3) {
                tvWatchClick.setText("看回放");
                tvTimeLong.setText("时长：" + liveListBean.getShowTime());
                tvTimeLong.setTextColor(Color.parseColor("#FF888888"));
                tvWatchClick.setTextColor(Color.parseColor("#FFFE8000"));
                tvWatchClick.setBackgroundResource(R.drawable.watch_live_shape);
                tvTimeLong.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            tvWatchClick.setVisibility(View.VISIBLE);
            ivPastStatus.setVisibility(View.GONE);
        }


        //点击事件
        tvWatchClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is attached on each bind, so it captures this row's bean. Any
                // pastStatus other than 0 only shows the expired toast; with 1 the button is
                // hidden and cannot be tapped anyway.
                if (pastStatus == 0) {
                    if (liveListBean.getLiveState() == 1) {
                        // Seconds until the start: (startTimeStamp − now) in milliseconds divided
                        // by 1000, truncated toward zero. Long.parseLong throws
                        // NumberFormatException if the stamp is not a decimal number.
                        LiveListActivity.timeStamp = (Long.parseLong(liveListBean.getStartTimeStamp()) - System.currentTimeMillis()) / 1000;
                        Log.e("timeStamp", "onClick: " + LiveListActivity.timeStamp);
                        // Entry is allowed up to 1800 s (30 minutes) early. A start 20 minutes
                        // away gives 1200000 / 1000 = 1200 and fetches a token. A start one hour
                        // away gives 3600 and shows the not-started toast. A start time already
                        // passed gives a negative value, which also passes.
                        if (LiveListActivity.timeStamp <= 1800) {

                            LiveListActivity.endtime = Long.parseLong(liveListBean.getEndTimeStamp());
                            LiveListActivity.liveTitle = liveListBean.getLiveName();
                            // The three static fields are assigned before the token request is
                            // made.
                            mp.getLiveToken(liveListBean.getLiveId());
                        } else {
                            ToastUtils.showShort(getContext(), "直播未开始");
                        }

                    } else if (liveListBean.getLiveState() == 2) {

                        // No time limit applies while live; the stored offset is negative once the
                        // start time has passed.
                        LiveListActivity.timeStamp = (Long.parseLong(liveListBean.getStartTimeStamp()) - System.currentTimeMillis()) / 1000;
                        LiveListActivity.endtime = Long.parseLong(liveListBean.getEndTimeStamp());
                        LiveListActivity.liveTitle = liveListBean.getLiveName();
                        mp.getLiveToken(liveListBean.getLiveId());
                    } else if (liveListBean.getLiveState() == 3) {
                        //看回放
                        Intent intent = new Intent(getContext(), PlaybackUrlActivity.class);
                        // The replay URL and title travel as Intent extras rather than through the
                        // LiveListActivity statics.
                        intent.putExtra("playbackUrl", liveListBean.getPlaybackUrl());
                        intent.putExtra("liveTitle", liveListBean.getLiveName());
                        getContext().startActivity(intent);
                    }
                } else {
                    ToastUtils.showShort(getContext(), "已过期");
                }
            }
        });
    }
}
