/*
 * Shows a list of past exam papers for the course and classification passed in the launching
 * intent, and opens the chosen paper in DoTrueTopicActivity. initData binds the views, and
 * onResume asks the presenter for the list each time the screen comes back to the front, so the
 * list is reloaded after returning from a paper. getWallPaper fills the list. Tapping an item
 * stores its position and asks the presenter for the exam record, and getAddRecord builds the
 * launch intent from the item at that stored position. A PageStateLayout switches between the
 * loading, content, empty and error views.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.TrueTopicAdapter;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ExamResultResponse;
import com.example.yichengxuetang.bean.QuestionResponse;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.bean.TrueTopicResponse;
import com.example.yichengxuetang.contract.TrueTopicContract;
import com.ljb.page.PageState;
import com.ljb.page.PageStateLayout;
import com.llw.mvplibrary.mvp.MvpActivity;

import java.util.List;

public class TrueTopicActivity extends MvpActivity<TrueTopicContract.TrueTopicPresenter> implements TrueTopicContract.TrueTopicView {
    private RecyclerView rv_true_topic;
    private TextView tv_title_top, tv_title_top_empty;
    private PageStateLayout page_layout;
    /**
     * Id and state of the last tapped paper; both start empty and are set only by an item click.
     */
    private String examPastId = "", paperState = "";
    /**
     * Last list received in getWallPaper; the click handler and getAddRecord both index into it by
     * adapter position.
     */
    private List<TrueTopicResponse.DataBean> data;
    /**
     * currentPosition is the adapter position of the last tapped item and selects the entry whose
     * fields getAddRecord puts into the intent.
     */
    private int currentPosition, examTypes;
    /**
     * String form of the exam type, forwarded unchanged to DoTrueTopicActivity; the int examTypes
     * is the value sent with the list request.
     */
    private String examType;

    @Override
    protected TrueTopicContract.TrueTopicPresenter createPresenter() {
        return new TrueTopicContract.TrueTopicPresenter();
    }

    @Override
    public void getQuestionInfoTrue(TrueTopicInfoResponse data) {

    }

    @Override
    public void getTrueTopicMulu(BatchMenuListSimluResponse responseDto) {

    }

    @Override
    public void getExamResult(ExamResultResponse responseDto) {

    }

    @Override
    public void getPauseExam(CommitSuccessResponse data) {

    }

    @Override
    public void getSubmitExam(CommitSuccessResponse data) {

    }

    @Override
    public void getQuestionSubmit(CommitSuccessResponse data) {

    }

    @Override
    public void getWallPaper(TrueTopicResponse data) {
        // A code of 0 means success; any other code shows the empty page, while the error page is
        // used only by getFailed.
        if (data.getCode() == 0) {
            page_layout.setPage(PageState.STATE_SUCCESS);
            this.data = data.getData();
            // A new adapter is built on each response, so a reload from onResume replaces the old
            // list and its click listener rather than appending to them.
            TrueTopicAdapter trueTopicAdapter = new TrueTopicAdapter(R.layout.item_true_topic, this.data);
            rv_true_topic.setLayoutManager(new LinearLayoutManager(context));
            rv_true_topic.setAdapter(trueTopicAdapter);
            trueTopicAdapter.notifyDataSetChanged();
            trueTopicAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    currentPosition = position;
                    // Reads from the field rather than from the adapter argument; the positions
                    // match because the adapter was built from this same list.
                    examPastId = TrueTopicActivity.this.data.get(position).getExamPastId();
                    paperState = TrueTopicActivity.this.data.get(position).getPaperState();
                    mPresenter.getExamRecord(examPastId, paperState);
                }
            });
        } else {
            page_layout.setPage(PageState.STATE_EMPTY);
        }
    }

    @Override
    public void getAddRecord(QuestionResponse data) {
        if (data.getCode() == 0) {
            Intent intent = new Intent(context, DoTrueTopicActivity.class);
            // Every value except questionId comes from the item at currentPosition, the last
            // tapped one, not from the response.
            intent.putExtra("examPastId", TrueTopicActivity.this.data.get(currentPosition).getExamPastId());
            intent.putExtra("examType", examType);
            intent.putExtra("dropTime", TrueTopicActivity.this.data.get(currentPosition).getDropTime());
            intent.putExtra("behaviorId ", TrueTopicActivity.this.data.get(currentPosition).getBehaviorId());
            // questionId is added only when the response carries data; otherwise that extra is
            // absent from the intent.
            if (data.getData() != null) {
                intent.putExtra("questionId ", data.getData().getQuestionId());
            }
            startActivity(intent);
        }
    }

    @Override
    public void getFailed(Throwable e) {
        page_layout.setPage(PageState.STATE_ERROR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so returning to this screen requests the
        // list again; examTypes falls back to 0 when the extra is missing.
        Intent intent = getIntent();
        String classifyId = intent.getStringExtra("classifyId");
        String courseCode = intent.getStringExtra("courseCode");
        examType = intent.getStringExtra("examType");
        String title = intent.getStringExtra("title");
        examTypes = intent.getIntExtra("examTypes", 0);
        mPresenter.geTrueTopic(classifyId, courseCode, examTypes);
        tv_title_top.setText(title);
        tv_title_top_empty.setText(title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        page_layout = findViewById(R.id.page_layout);
        // The activity layout is placed inside the page state layout, and the views looked up
        // below exist only after this call.
        page_layout.setContentView(R.layout.activity_true_topic);
        rv_true_topic = findViewById(R.id.rv_true_topic);
        RelativeLayout rl_left = findViewById(R.id.rl_left);
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top_empty = findViewById(R.id.tv_title_top_empty);
        // Loading stays visible until getWallPaper or getFailed sets another state.
        page_layout.setPage(PageState.STATE_LOADING);
        RelativeLayout rl_left_empty = findViewById(R.id.rl_left_empty);
        TextView tv_empty_tips = findViewById(R.id.tv_empty_tips);
        tv_empty_tips.setText("暂无数据");
        rl_left_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SwipeRefreshLayout sml_empty = findViewById(R.id.sml_empty);
        sml_empty.setColorSchemeColors(Color.parseColor("#FE8000"));
        // Pulling on the empty page only stops the spinner; it does not request the list again.
        sml_empty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sml_empty.setRefreshing(false);
            }
        });
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_layout;
    }
}
