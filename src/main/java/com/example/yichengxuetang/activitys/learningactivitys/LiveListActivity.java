/*
 * Shows live courses under four tabs. A horizontal tab row at the top decides which of four lists,
 * all from one fetched response, fills the list below it. initData builds the tabs with the first
 * one selected and requests the lives. getLiveList stores the response and renders the selected
 * tab. getLiveToken opens LiveActivity with the token and with the static title and times as they
 * stand when the token response arrives. Failures and non-zero response codes only show a toast.
 */
package com.example.yichengxuetang.activitys.learningactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.LiveListAdapter;
import com.example.yichengxuetang.adapter.LiveListItem2Adapter;
import com.example.yichengxuetang.adapter.LiveListItem3Adapter;
import com.example.yichengxuetang.adapter.LiveListItem4Adapter;
import com.example.yichengxuetang.adapter.LiveListItemAdapter;
import com.example.yichengxuetang.bean.LearningCenterResponse;
import com.example.yichengxuetang.bean.LiveBatchInfoResponse;
import com.example.yichengxuetang.bean.LiveBatchListResponse;
import com.example.yichengxuetang.bean.LiveListResponse;
import com.example.yichengxuetang.bean.LivePreviewResponse;
import com.example.yichengxuetang.bean.LiveTokenResponse;
import com.example.yichengxuetang.bean.LiveTopListResponse;
import com.example.yichengxuetang.bean.ShowCourseListResponse;
import com.example.yichengxuetang.contract.ShowCourseListContract;
import com.example.yichengxuetang.utils.ToastUtils;
import com.llw.mvplibrary.mvp.MvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表：按今日直播、直播中、待直播、已结束分类；点进一场直播时取令牌后进入直播间
 */
public class LiveListActivity extends MvpActivity<ShowCourseListContract.ShowCourseListPresenter> implements ShowCourseListContract.ShowCourseListView {
    /** 点进的直播：距开始的秒数、结束时间(毫秒)和标题, 由列表项在取令牌前设置 */
    public static long timeStamp;
    public static long endtime;
    public static String liveTitle = "";

    /**
     * The upper list holds the tabs and the lower list shows the lives of the selected tab.
     */
    private RecyclerView rv_live_type, rv_live_list;
    /**
     * Tab models whose index is the tab position that showLives switches on: 0 today, 1 live now,
     * 2 upcoming, 3 ended.
     */
    private final List<LiveTopListResponse> types = new ArrayList<>();
    /**
     * Null until the first successful list response, and showLives returns early while it is null.
     * Tapping a tab before the data arrives only moves the highlight.
     */
    private LiveListResponse.DataBean lives;

    @Override
    protected ShowCourseListContract.ShowCourseListPresenter createPresenter() {
        return new ShowCourseListContract.ShowCourseListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("直播课");
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        rv_live_type = findViewById(R.id.rv_live_type);
        rv_live_list = findViewById(R.id.rv_live_list);
        for (String type : new String[]{"今日直播", "直播中", "待直播", "已结束"}) {
            // isEmpty() is true only on the first pass, so only "今日直播" starts selected.
            types.add(new LiveTopListResponse(type, types.isEmpty()));
        }
        LiveListAdapter typeAdapter = new LiveListAdapter(R.layout.item_live_type, types);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Single selection: every tab is reset, so only the tapped position stays selected.
            for (int i = 0; i < types.size(); i++) {
                types.get(i).setSelected(i == position);
            }
            adapter.notifyDataSetChanged();
            // The position maps straight onto the switch in showLives. For example, tapping the
            // third tab (position 2) shows the upcoming list through LiveListItem3Adapter.
            showLives(position);
        });
        rv_live_type.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_live_type.setAdapter(typeAdapter);
        rv_live_list.setLayoutManager(new LinearLayoutManager(context));
        // The answer arrives in getLiveList on success or in getFailed on a transport error.
        mPresenter.getLiveList();
    }

    /** 显示一类直播 */
    private void showLives(int type) {
        if (lives == null) {
            return;
        }
        // pastStatus belongs to the response as a whole and is passed unchanged to whichever list
        // adapter is built.
        int pastStatus = lives.getPastStatus();
        switch (type) {
            case 1:
                rv_live_list.setAdapter(new LiveListItem2Adapter(R.layout.item_live_list, lives.getCentreLiveList(), mPresenter, pastStatus));
                break;
            case 2:
                rv_live_list.setAdapter(new LiveListItem3Adapter(R.layout.item_live_list, lives.getStayLiveList(), mPresenter, pastStatus));
                break;
            case 3:
                rv_live_list.setAdapter(new LiveListItem4Adapter(R.layout.item_live_list, lives.getEndLiveList(), mPresenter, pastStatus));
                break;
            // Position 0, and any other value outside 1 to 3, falls back to today's full list.
            default:
                rv_live_list.setAdapter(new LiveListItemAdapter(R.layout.item_live_list, lives.getLiveList(), mPresenter, pastStatus));
                break;
        }
    }

    @Override
    public void getLiveList(LiveListResponse data) {
        // Code 0 means success; any other code shows the server's message and leaves the current
        // list as it is.
        if (data.getCode() == 0) {
            lives = data.getData();
            // Renders whichever tab is selected now, so a tab tapped before the data arrived is
            // honoured. Only one tab is ever selected, so showLives runs once.
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).isSelected()) {
                    showLives(i);
                }
            }
        } else {
            ToastUtils.showShort(context, data.getMessage());
        }
    }

    @Override
    public void getLiveToken(LiveTokenResponse data) {
        if (data.getCode() == 0) {
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra("access_token", data.getData().getAccessToken());
            intent.putExtra("liveId", "");
            intent.putExtra("liveTitle", liveTitle);
            // The title and both times are read from the static fields when the response arrives,
            // so they carry whatever values were last set there.
            intent.putExtra("timeStamp", timeStamp);
            intent.putExtra("endtime", endtime);
            startActivity(intent);
        } else {
            ToastUtils.showShort(context, data.getMessage());
        }
    }

    @Override
    public void getFailed(Throwable e) {
        // Any transport error shows a generic network toast; the tabs and any lives already shown
        // stay unchanged.
        ToastUtils.showShort(context, "网络异常");
    }

    /**
     * The remaining callbacks of the shared course-list contract have no use on this screen and
     * are left empty.
     */
    @Override
    public void getShowCourseListCenter(ShowCourseListResponse data) {
    }

    @Override
    public void getLivePreview(LivePreviewResponse data) {
    }

    @Override
    public void getLearningCenter(LearningCenterResponse data) {
    }

    @Override
    public void getBatchList(LiveBatchListResponse data) {
    }

    @Override
    public void getLiveBatchInfo(LiveBatchInfoResponse data) {
    }
}
