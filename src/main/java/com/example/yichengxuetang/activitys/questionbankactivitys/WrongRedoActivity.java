/*
 * Shows either the wrong-answer book or the collected questions, grouped into menu entries, and
 * opens the chosen entry in Only2Activity. The intent's wrongOrCollect value picks the mode: "1"
 * is the wrong-answer book, and any other value is the collection, which also hides the
 * auto-delete switch and its tip. onResume asks the presenter for an exam batch. getExamBranch
 * takes the batch number from that answer and requests the menu, which getWallPaper then shows.
 * The auto-delete switch mirrors the server's autoDelete flag, sends changes through getExamConfig
 * and copies its value into shared preferences under "autoDlete".
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.ErrorMenuTitleAdapter;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ErrorRedoResponse;
import com.example.yichengxuetang.bean.ExamBranchRsponse;
import com.example.yichengxuetang.contract.WrongContract;
import com.example.yichengxuetang.fragments.practicecenter.PublicSubjectsFragment;
import com.ljb.page.PageState;
import com.ljb.page.PageStateLayout;
import com.llw.mvplibrary.mvp.MvpActivity;
import com.llw.mvplibrary.network.utils.SpUtils;

import java.util.List;

public class WrongRedoActivity extends MvpActivity<WrongContract.WrongPresenter> implements WrongContract.WrongView {
    private RecyclerView rv_error;
    private TextView tv_title_top, tv_title_top_empty, tv_tips;
    /**
     * parentId stays empty and configType stays "1" throughout the shown code; batchNo is filled
     * by getExamBranch before the menu request.
     */
    private String wrongOrCollect = "1", parentId = "", configType = "1", batchNo = "";
    private Switch switch_open;
    /**
     * Value to send on the next switch tap, always the opposite of what the switch shows: 1 while
     * unchecked, 0 while checked.
     */
    private int operate;
    private PageStateLayout page_layout;
    /**
     * Static, so one value is shared by every instance and readable from other classes; onResume
     * overwrites it from PublicSubjectsFragment.courseType, and the item click forwards it as
     * courseType.
     */
    public static String busiTypeCode = "";
    private String typeId;
    private String courseType;

    @Override
    protected WrongContract.WrongPresenter createPresenter() {
        return new WrongContract.WrongPresenter();
    }

    @Override
    public void getExamConfig(CommitSuccessResponse data) {

    }

    @Override
    public void getWallPaper(ErrorRedoResponse data) {
        // Only a code of 0 shows the menu; any other code shows the empty page.
        if (data.getCode() == 0) {
            page_layout.setPage(PageState.STATE_SUCCESS);
            List<ErrorRedoResponse.DataBean.MenuBean> menu = data.getData().getMenu();
            // A successful response with no menu entries still shows the empty page, and the
            // adapter below is attached either way.
            if (menu.size() == 0) {
                page_layout.setPage(PageState.STATE_EMPTY);
            } else {
                page_layout.setPage(PageState.STATE_SUCCESS);
            }
            ErrorMenuTitleAdapter errorMenuTitleAdapter = new ErrorMenuTitleAdapter(R.layout.item_error_menu_title, menu, wrongOrCollect);
            rv_error.setLayoutManager(new LinearLayoutManager(context));
            rv_error.setAdapter(errorMenuTitleAdapter);
            errorMenuTitleAdapter.notifyDataSetChanged();
            // Example: autoDelete 0 leaves the switch off and sets operate to 1, so the next tap
            // sends 1; any non-zero value turns the switch on and sets operate to 0.
            if (data.getData().getAutoDelete() == 0) {
                switch_open.setChecked(false);
                operate = 1;
            } else {
                switch_open.setChecked(true);
                operate = 0;
            }
            // The stored string is operate, the value for the next tap, which is the opposite of
            // the switch's current state.
            SpUtils.putSpString(context, "autoDlete", operate + "");
            errorMenuTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Both branches pass the same extras except examType, which is 5 for the
                    // wrong-answer book and 6 for collected questions.
                    if (wrongOrCollect.equals("1")) {
                        Intent intent = new Intent(context, Only2Activity.class);
                        intent.putExtra("typeId", menu.get(position).getId());
                        intent.putExtra("examType", 5);
                        intent.putExtra("courseType", busiTypeCode);
                        intent.putExtra("questionTitle", menu.get(position).getName());
                        intent.putExtra("wrongOrCollect", wrongOrCollect);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Only2Activity.class);
                        intent.putExtra("typeId", menu.get(position).getId());
                        intent.putExtra("examType", 6);
                        intent.putExtra("courseType", busiTypeCode);
                        intent.putExtra("questionTitle", menu.get(position).getName());
                        intent.putExtra("wrongOrCollect", wrongOrCollect);
                        startActivity(intent);
                    }
                }
            });
        } else {
            page_layout.setPage(PageState.STATE_EMPTY);
        }
    }

    @Override
    public void getExamBranch(ExamBranchRsponse data) {
        // The menu request needs the batch number, so it is sent only after a successful batch
        // response; on a non-zero code nothing is requested and the page keeps its current state.
        if (data.getCode() == 0) {
            batchNo = data.getData().getBatchNo();
            mPresenter.getWrong(busiTypeCode, wrongOrCollect, parentId, batchNo);
        }

    }

    @Override
    public void getFailed(Throwable e) {
        page_layout.setPage(PageState.STATE_ERROR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The intent is read on every resume, so returning from Only2Activity reloads both the
        // batch and the menu; wrongOrCollect must be present, since equals is called on it below.
        wrongOrCollect = intent.getStringExtra("wrongOrCollect");
        typeId = intent.getStringExtra("typeId");
        courseType = intent.getStringExtra("courseType");
        int examType = intent.getIntExtra("examType", 0);
        // busiTypeCode comes from the static field on PublicSubjectsFragment, not from the intent;
        // the intent's courseType is used only for the batch request.
        busiTypeCode = PublicSubjectsFragment.courseType + "";
        mPresenter.getExamBatch(courseType, examType, typeId, false);
        if (wrongOrCollect.equals("1")) {
            tv_title_top.setText("错题本");
            tv_title_top_empty.setText("错题本");
        } else {
            tv_title_top.setText("收藏题目");
            tv_title_top_empty.setText("收藏题目");
            // Only the wrong-answer book shows the auto-delete tip and switch.
            tv_tips.setVisibility(View.GONE);
            switch_open.setVisibility(View.GONE);
        }


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        page_layout = findViewById(R.id.page_layout);
        page_layout.setContentView(R.layout.activity_wrong_redo);
        switch_open = findViewById(R.id.switch_open);
        rv_error = findViewById(R.id.rv_error);
        RelativeLayout rl_left = findViewById(R.id.rl_left);
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top_empty = findViewById(R.id.tv_title_top_empty);
        tv_tips = findViewById(R.id.tv_tips);
        // Loading stays visible until getWallPaper or getFailed sets another state, so a batch
        // response with a non-zero code leaves it showing.
        page_layout.setPage(PageState.STATE_LOADING);
        RelativeLayout rl_left_empty = findViewById(R.id.rl_left_empty);
        TextView tv_empty_tips = findViewById(R.id.tv_empty_tips);
        tv_empty_tips.setText("暂无数据");
        SwipeRefreshLayout sml_empty = findViewById(R.id.sml_empty);
        sml_empty.setColorSchemeColors(Color.parseColor("#FE8000"));
        // Pulling on the empty page only stops the spinner and sends no new request.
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
        rl_left_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switch_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the current operate first, then flips it and sets the switch to match,
                // overriding the toggle the Switch already made on the tap. Example: unchecked
                // with operate 1 sends 1, then operate becomes 0 and the switch is checked. The
                // switch changes at once without waiting for the config response, whose callback
                // does nothing.
                if (operate == 0) {
                    mPresenter.getExamConfig(configType, operate);
                    operate = 1;
                    switch_open.setChecked(false);
                } else {
                    mPresenter.getExamConfig(configType, operate);
                    operate = 0;
                    switch_open.setChecked(true);
                }
                // Saves the flipped operate, so the preference holds the next value to send, the
                // same rule getWallPaper follows.
                SpUtils.putSpString(context, "autoDlete", operate + "");

            }
        });
        // The checked-change listener is empty; the switch state is handled only in the click
        // listener above.
        switch_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_layout;
    }
}
