/*
 * Runs a practice session over one batch of questions. On start it shows a loading state and asks
 * the presenter for a batch. When the batch number arrives it asks for that batch's question list,
 * then hands the list to the pager adapter. As the user turns pages, the counter, the current
 * question id and the timer follow the selected page. The pager, list, ids, timer and answer-sheet
 * popup are static fields, shared beyond this instance, and onDestroy clears the pager. Submitting
 * opens the result screen with the same batch number.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.MuluSlimuTitleAdapter;
import com.example.yichengxuetang.adapter.SmartDohomeworkAdapter;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.bean.CollectQuestionSuccessResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ExamBranchRsponse;
import com.example.yichengxuetang.bean.InterruptOnlyResponse;
import com.example.yichengxuetang.bean.MuResultResponse;
import com.example.yichengxuetang.bean.QuestionBankResponse;
import com.example.yichengxuetang.bean.QuestionBankTypeResponse;
import com.example.yichengxuetang.bean.QuestionInfoResponse;
import com.example.yichengxuetang.bean.QuestionListResponse;
import com.example.yichengxuetang.bean.QuestionMuluResponse;
import com.example.yichengxuetang.contract.QuestionBankContract;
import com.example.yichengxuetang.utils.ChjTimer;
import com.example.yichengxuetang.utils.CustomViewPager;
import com.example.yichengxuetang.utils.ScreenUtils;
import com.example.yichengxuetang.utils.ToastUtils;
import com.ljb.page.PageState;
import com.ljb.page.PageStateLayout;
import com.llw.mvplibrary.mvp.MvpActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习做题：一个批次的题目，交卷后看结果
 */
public class OnlyActivity extends MvpActivity<QuestionBankContract.QuestionBankPresenter> implements QuestionBankContract.QuestionBankView {
    public static CustomViewPager mVp;
    /**
     * Replaced by a fresh copy on each successful load. Page positions index straight into it, so
     * the pager adapter must show this list in the same order and size.
     */
    public static ArrayList<QuestionListResponse.DataBean.DataListBean> questionList;
    /**
     * Being static, these keep values left by an earlier session until overwritten. batchNo is
     * only set from the batch reply, so the answer-sheet button can pass an empty or stale number
     * before that reply arrives.
     */
    public static String batchNo = "", questionId = "", lastQuestionId = "", totalTime;
    /**
     * A new timer is created in each initData, and startTimer is called again on every page
     * selection.
     */
    public static ChjTimer chjTimer;
    /**
     * Holds the most recently shown answer-sheet popup; each new one replaces it.
     */
    public static BasePopupView showMuluSimu;
    public static boolean isFirstAdapter;
    private PageStateLayout page_layout;
    private TextView tv_num;
    private String questionTitle;

    @Override
    protected QuestionBankContract.QuestionBankPresenter createPresenter() {
        return new QuestionBankContract.QuestionBankPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        page_layout = findViewById(R.id.page_layout);
        // The base layout is a page-state container, and the practice content goes inside it so
        // that loading, empty, error and content states can be switched over the same area.
        page_layout.setContentView(R.layout.activity_only2);
        Intent intent = getIntent();
        questionTitle = intent.getStringExtra("questionTitle");
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        TextView tv_commit_all = findViewById(R.id.tv_commit_all);
        tv_num = findViewById(R.id.tv_num);
        mVp = findViewById(R.id.vp);
        tv_title_top.setText(questionTitle);
        tv_commit_all.setText("交卷");
        chjTimer = new ChjTimer();
        chjTimer.startTimer();
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        findViewById(R.id.tv_mulu).setOnClickListener(v -> mPresenter.getQuestionMuluSimlu(batchNo));
        tv_commit_all.setOnClickListener(v -> {
            Intent result = new Intent(context, SimultionResultActivity.class);
            result.putExtra("batchNo", batchNo);
            startActivity(result);
        });
        mVp.setPageChangeListener(new CustomViewPager.PageStateChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page position indexes questionList directly, which relies on the adapter
                // showing the list in its original order.
                questionId = questionList.get(position).getId();
                showNumber(position);
                chjTimer.startTimer();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onSlideDirection(int slideDirection) {
            }
        });
        page_layout.setPage(PageState.STATE_LOADING);
        // examType falls back to 1 when the extra is missing.
        mPresenter.getExamBatch(intent.getStringExtra("courseType"), intent.getIntExtra("examType", 1),
                intent.getStringExtra("typeId"), true);
    }

    private void showNumber(int position) {
        // The position is zero-based, so with 20 questions page 2 renders as "3/20", with the
        // current number in the #FE8000 colour.
        tv_num.setText(Html.fromHtml("<font color=\"#FE8000\">" + (position + 1) + "</font>" + "/" + questionList.size()));
    }

    @Override
    public void getExamBranch(ExamBranchRsponse data) {
        // A non-zero code shows the empty page and stops there; only success goes on to load the
        // questions for the stored batch.
        if (data.getCode() == 0) {
            batchNo = data.getData().getBatchNo();
            mPresenter.getQuestionInfoList(batchNo);
        } else {
            page_layout.setPage(PageState.STATE_EMPTY);
        }
    }

    @Override
    public void getQuestionInfoList(QuestionListResponse data) {
        // An empty list is treated like an error code, so in this method the pager only gets an
        // adapter when there is at least one page.
        if (data.getCode() == 0 && data.getData().getDataList().size() > 0) {
            questionList = new ArrayList<>(data.getData().getDataList());
            // The id and counter are set for page 0 here; the page listener updates them on later
            // selections.
            questionId = questionList.get(0).getId();
            mVp.setAdapter(new SmartDohomeworkAdapter(questionList, context, mPresenter, questionTitle));
            showNumber(0);
            page_layout.setPage(PageState.STATE_SUCCESS);
        } else {
            page_layout.setPage(PageState.STATE_EMPTY);
        }
    }

    @Override
    public void getQuestionMuluSimlu(BatchMenuListSimluResponse data) {
        if (data.getCode() == 0) {
            // The sheet is capped at three quarters of the screen height, so a 1920 px screen
            // gives 1440. A non-zero code shows no sheet at all.
            showMuluSimu = new XPopup.Builder(context)
                    .maxHeight(ScreenUtils.getScreenHeight(context) * 3 / 4)
                    .asCustom(new MuluSimluPopup(context, data.getData())).show();
        }
    }

    @Override
    public void getFailed(Throwable e) {
        // With no adapter, no questions have loaded yet, so the whole page switches to the error
        // state. Once content is showing, a failure only raises a toast.
        if (mVp.getAdapter() == null) {
            page_layout.setPage(PageState.STATE_ERROR);
        } else {
            ToastUtils.showShort(context, "网络异常");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //答题卡据此判断练习页是否还在
        mVp = null;
    }

    /**
     * Bottom sheet listing the batch's questions grouped by type. It reads the static pager to
     * mark the current question, so it must only be shown while the pager is set.
     */
    public class MuluSimluPopup extends BottomPopupView {
        private final List<BatchMenuListSimluResponse.DataBean> listBeans;

        public MuluSimluPopup(Context context, List<BatchMenuListSimluResponse.DataBean> listBeans) {
            super(context);
            this.listBeans = listBeans;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.question_mulu_simlu_pop;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            RecyclerView rv_mulu_title = findViewById(R.id.rv_mulu_title);
            rv_mulu_title.setLayoutManager(new LinearLayoutManager(getContext()));
            // The current question is passed as a one-based number, so pager item 4 becomes 5.
            rv_mulu_title.setAdapter(new MuluSlimuTitleAdapter(R.layout.item_simlu_title, listBeans, mVp.getCurrentItem() + 1));
        }
    }

    @Override
    public void getQuestionSubmit(CommitSuccessResponse data) {
    }

    @Override
    public void getWallPaper(QuestionBankResponse data) {
    }

    @Override
    public void getQuestionInfo(QuestionInfoResponse data) {
    }

    @Override
    public void getPauseTime(CommitSuccessResponse data) {
    }

    @Override
    public void getLearningCenter(QuestionBankTypeResponse data) {
    }

    @Override
    public void getMuResult(MuResultResponse data) {
    }

    @Override
    public void getQuestionCollect(CollectQuestionSuccessResponse data) {
    }

    @Override
    public void getInterrputOnly(InterruptOnlyResponse data) {
    }

    @Override
    public void getQuestionMulu(QuestionMuluResponse data) {
    }
}
