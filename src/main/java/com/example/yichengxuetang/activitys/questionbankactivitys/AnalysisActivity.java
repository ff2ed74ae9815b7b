/*
 * Shows the analysis of every question in a practice batch as pages of a swipeable pager, plus a
 * bottom popup with the batch's question menu. initData reads the batch number, wires the page
 * counter and requests the question list. getQuestionInfoList builds the pager adapter and jumps
 * to the page given by the one-based "mvpPosition" extra. The menu button requests the menu, and
 * its callback shows the popup, which is told the page being viewed. The pager and the popup are
 * held in static fields, so they are shared class-wide and outlive this instance.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.MuluAnalysisTitleAdapter;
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
import com.example.yichengxuetang.utils.CustomViewPager;
import com.example.yichengxuetang.utils.ScreenUtils;
import com.llw.mvplibrary.mvp.MvpActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习解析：批次的每道题及正确答案、你的答案和解析
 */
public class AnalysisActivity extends MvpActivity<QuestionBankContract.QuestionBankPresenter> implements QuestionBankContract.QuestionBankView {
    /**
     * Static and reassigned in each initData, so a later AnalysisActivity replaces it, and it
     * keeps pointing at this view after the screen closes.
     */
    public static CustomViewPager mVp;
    /**
     * Replaced each time the menu popup is shown, so it always holds the last popup built.
     */
    public static BasePopupView showSimul;
    public static String lastQuestionId = "";
    private TextView tv_num;
    private String batchNo;
    /**
     * Count of loaded questions, used as the denominator of the page counter; it stays 0 until
     * getQuestionInfoList succeeds.
     */
    private int total;

    @Override
    protected QuestionBankContract.QuestionBankPresenter createPresenter() {
        return new QuestionBankContract.QuestionBankPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_analysis;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("解析");
        tv_num = findViewById(R.id.tv_num);
        mVp = findViewById(R.id.vp);
        batchNo = getIntent().getStringExtra("batchNo");
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        // Each tap sends a fresh menu request; the popup itself is built in getQuestionMuluSimlu.
        findViewById(R.id.tv_mulu).setOnClickListener(v -> mPresenter.getQuestionMuluSimlu(batchNo));
        mVp.setPageChangeListener(new CustomViewPager.PageStateChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the "n/total" counter in step with swipes.
                showNumber(position);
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
        mPresenter.getQuestionInfoList(batchNo);
    }

    private void showNumber(int position) {
        // Positions are zero-based, so page 0 of 20 questions reads "1/20", with the current
        // number in orange.
        tv_num.setText(Html.fromHtml("<font color=\"#FE8000\">" + (position + 1) + "</font>" + "/" + total));
    }

    @Override
    public void getQuestionInfoList(QuestionListResponse data) {
        if (data.getCode() == 0) {
            // Copies the response list into an ArrayList because the adapter constructor takes
            // that type.
            ArrayList<QuestionListResponse.DataBean.DataListBean> list = new ArrayList<>(data.getData().getDataList());
            total = list.size();
            mVp.setAdapter(new SmartDohomeworkAdapter(list, context, mPresenter, "解析"));
            // The extra is one-based and defaults to 1, so a missing extra opens page 0 and
            // "mvpPosition" 5 opens page 4. showNumber is called directly so the counter is set
            // even when no page change is reported.
            int position = getIntent().getIntExtra("mvpPosition", 1) - 1;
            mVp.setCurrentItem(position);
            showNumber(position);
        }
    }

    @Override
    public void getQuestionMuluSimlu(BatchMenuListSimluResponse data) {
        if (data.getCode() == 0) {
            // The popup height is capped at three quarters of the screen, so a screen 1600 px tall
            // allows at most 1200 px.
            showSimul = new XPopup.Builder(context)
                    .maxHeight(ScreenUtils.getScreenHeight(context) * 3 / 4)
                    .asCustom(new MuluPopup(context, data.getData())).show();
        }
    }

    /**
     * An inner, non-static class, so it can read the activity's pager when it builds its list.
     */
    public class MuluPopup extends BottomPopupView {
        private final List<BatchMenuListSimluResponse.DataBean> listBeans;

        public MuluPopup(Context context, List<BatchMenuListSimluResponse.DataBean> listBeans) {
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
            // Passes the one-based number of the page being viewed; page index 3 gives 4.
            rv_mulu_title.setAdapter(new MuluAnalysisTitleAdapter(R.layout.item_simlu_title, listBeans, mVp.getCurrentItem() + 1));
        }
    }

    /**
     * Failures show nothing, and the screen keeps whatever it already shows.
     */
    @Override
    public void getFailed(Throwable e) {
    }

    /**
     * The remaining callbacks of the shared question-bank contract are left empty here.
     */
    @Override
    public void getWallPaper(QuestionBankResponse data) {
    }

    @Override
    public void getQuestionInfo(QuestionInfoResponse data) {
    }

    @Override
    public void getQuestionSubmit(CommitSuccessResponse data) {
    }

    @Override
    public void getExamBranch(ExamBranchRsponse data) {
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
