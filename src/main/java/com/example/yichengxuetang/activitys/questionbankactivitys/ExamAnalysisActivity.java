/*
 * Shows an answer-analysis screen for a finished exam, one question per page of a CustomViewPager.
 * The intent extra "typeAnalysis" picks the mode. With "1", the question list is built from copies
 * of TrueResultActivity.dataResult, keeping only menu entries whose status is 2. In any other mode
 * the presenter is asked for the menu, and getTrueTopicMulu builds the list. Each list entry
 * starts as a bean holding only a question id; getQuestionInfoTrue swaps in full beans as detail
 * replies arrive. Once the list exists, later menu replies open a bottom popup instead of
 * rebuilding it.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.DoTrueTopicAnalytsisAdapter;
import com.example.yichengxuetang.adapter.MuluSlimuTitleExamAdapter;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ExamResultResponse;
import com.example.yichengxuetang.bean.QuestionResponse;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.bean.TrueTopicResponse;
import com.example.yichengxuetang.contract.TrueTopicContract;
import com.example.yichengxuetang.utils.ChjTimer;
import com.example.yichengxuetang.utils.CustomViewPager;
import com.example.yichengxuetang.utils.ScreenUtils;
import com.llw.mvplibrary.mvp.MvpActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class ExamAnalysisActivity extends MvpActivity<TrueTopicContract.TrueTopicPresenter> implements TrueTopicContract.TrueTopicView {

    /**
     * Static fields outlive this instance and are overwritten by each new one; questionId always
     * holds the id of the page last selected or last loaded.
     */
    public static CustomViewPager mVp;
    public static String questionId = "", lastQuestionId = "";

    private DoTrueTopicAnalytsisAdapter welcomeAdapter2;
    /**
     * Zero-based index of the current page, set in onPageSelected.
     */
    private int mulu_position = 0;
    private TextView tv_num, tv_collect_question, tv_mulu, tv_commit_all, tv_count_time;
    /**
     * mvpPosition is a one-based start page from the intent (default 1), turned into an index by
     * setCurrentItem(mvpPosition - 1).
     */
    private int number, mvpPosition;
    /**
     * Stays null until the first build; getTrueTopicMulu checks that null to choose between
     * building the pager and showing the menu popup.
     */
    private ArrayList<TrueTopicInfoResponse.DataBean> questionListError;

    private List<BatchMenuListSimluResponse.DataBean.MenusBean> menus;
    private List<BatchMenuListSimluResponse.DataBean> data;
    /**
     * Filled with copy() of each result section; in mode "1" its menus are then pruned, and the
     * popup later shows this pruned form.
     */
    public static List<BatchMenuListSimluResponse.DataBean> dataResultThis;
    /**
     * Set only in getQuestionInfoTrue, so a page change before the first detail reply shows a
     * total of 0.
     */
    private int totalNumAll;
    public static ChjTimer chjTimer;
    public static BasePopupView showMuluSimu;
    public static String totalTime;
    private long examDuration;
    private String typeAnalysis;

    public static String examPastId, examType;
    private String behaviorId;


    @Override
    protected TrueTopicContract.TrueTopicPresenter createPresenter() {
        return new TrueTopicContract.TrueTopicPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        RelativeLayout rl_left = findViewById(R.id.rl_left);
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("解析");
        tv_num = this.findViewById(R.id.tv_num);
        tv_collect_question = this.findViewById(R.id.tv_collect_question);
        tv_mulu = this.findViewById(R.id.tv_mulu);
        tv_commit_all = this.findViewById(R.id.tv_commit_all);

        mVp = this.findViewById(R.id.vp);

        Intent intent = getIntent();
        typeAnalysis = intent.getStringExtra("typeAnalysis");
        behaviorId = intent.getStringExtra("behaviorId");
        examPastId = intent.getStringExtra("examId");
        examType = intent.getStringExtra("examType");
        // The default of 1 means the first page when the caller passes no position.
        mvpPosition = intent.getIntExtra("mvpPosition", 1);

        dataResultThis = new ArrayList<>();
        for (BatchMenuListSimluResponse.DataBean dataBean : TrueResultActivity.dataResult) {
            dataResultThis.add(dataBean.copy());
        }

        if (typeAnalysis.equals("1")) {

            for (int i = 0; i < dataResultThis.size(); i++) {

                List<BatchMenuListSimluResponse.DataBean.MenusBean> menus = dataResultThis.get(i).getMenus();
                if (menus != null) {
                    for (int j = 0; j < menus.size(); j++) {

                        // Keeps only entries whose status is 2. For statuses [2,1,1,2] the loop
                        // removes index 1 twice, with j stepping back each time, leaving [2,2].
                        if (menus.get(j).getQueationStatus() != 2) {

                            menus.remove(j);
                            // the next element has shifted into index j
                            j--;

                        }
                    }
                }
            }

            // Flattens every section's menus, in order, into one list of id-only beans, one page
            // per question.
            if (questionListError == null) {
                questionListError = new ArrayList<>();
                for (int j = 0; j < dataResultThis.size(); j++) {
                    menus = dataResultThis.get(j).getMenus();
                    if (menus != null) {
                        for (int j1 = 0; j1 < menus.size(); j1++) {
                            TrueTopicInfoResponse.DataBean bean = new TrueTopicInfoResponse.DataBean();
                            bean.setQuestionId(menus.get(j1).getQuestionId());
                            questionListError.add(bean);
                        }
                    }
                }

                // If no entry survived the filter, get(0) throws IndexOutOfBoundsException.
                questionId = questionListError.get(0).getQuestionId();
                // mulu_position is still 0 here, so five questions first show "0/5". The first
                // detail reply rewrites this as "1/5" using mulu_position + 1.
                String numberPager = "<font color=\"#FE8000\">" + mulu_position + "</font>" + "/" + questionListError.size();
                tv_num.setText(Html.fromHtml(numberPager));
                // Asks for the first question's detail; the reply lands in getQuestionInfoTrue,
                // which fills that entry in place.
                mPresenter.getQuestionInfo(questionListError.get(mulu_position).getQuestionId(), examPastId, examType + "", behaviorId);

                // The mode "1" adapter gets an empty string as its last argument; the other mode
                // passes "解析".
                welcomeAdapter2 = new DoTrueTopicAnalytsisAdapter(questionListError, context, mPresenter, "");
                mVp.setAdapter(welcomeAdapter2);
                welcomeAdapter2.notifyDataSetChanged();

            }
        } else {
            if (questionListError == null) {

                // In this mode the pager is built only when the presenter answers in
                // getTrueTopicMulu.
                mPresenter.getTrueMulu(examPastId, behaviorId);
            }
        }

        tv_mulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // By now questionListError is normally built, so this reply opens the menu popup
                // rather than rebuilding the pager.
                mPresenter.getTrueMulu(examPastId, behaviorId);
            }
        });

        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        mVp.setPageChangeListener(new CustomViewPager.PageStateChangeListener() {
            @Override
            public void onPageSelected(int position) {

                mulu_position = position;
                questionId = questionListError.get(position).getQuestionId();

                // The counter is one-based against totalNumAll; the index into questionListError
                // stays zero-based.
                String numberPager = "<font color=\"#FE8000\">" + (mulu_position + 1) + "</font>" + "/" + totalNumAll;
                tv_num.setText(Html.fromHtml(numberPager));

                // The collect button's icon and label mirror the flag on the entry for this page.
                if (questionListError.get(mulu_position).isHasCollected()) {

                    tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.already_collect), null, null, null);
                    tv_collect_question.setText("已收藏");
                } else {
                    tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.collect_question), null, null, null);
                    tv_collect_question.setText("收藏");
                }

                // Detail is requested only when the entry has no getQuestionPast() value, so pages
                // already filled by getQuestionInfoTrue are not fetched again.
                if (questionListError.get(position).getQuestionPast() == null) {

                    mPresenter.getQuestionInfo(questionId, examPastId, examType + "", behaviorId);

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onSlideDirection(int state) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_analysis;
    }

    /**
     * The view contract requires this callback; this screen takes no action on it, nor on the
     * other empty callbacks below.
     */
    @Override
    public void getWallPaper(TrueTopicResponse wallPaperResponse) {

    }

    @Override
    public void getAddRecord(QuestionResponse wallPaperResponse) {

    }

    @Override
    public void getQuestionSubmit(CommitSuccessResponse wallPaperResponse) {

    }

    /**
     * Replies with a non-zero code are ignored, leaving the pager and popup unchanged.
     */
    @Override
    public void getTrueTopicMulu(BatchMenuListSimluResponse wallPaperResponse) {

        if (wallPaperResponse.getCode() == 0) {
            data = wallPaperResponse.getData();
            if (questionListError == null) {
                questionListError = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    menus = data.get(j).getMenus();
                    if (menus != null) {
                        for (int j1 = 0; j1 < menus.size(); j1++) {
                            TrueTopicInfoResponse.DataBean bean = new TrueTopicInfoResponse.DataBean();
                            bean.setQuestionId(menus.get(j1).getQuestionId());
                            questionListError.add(bean);
                        }
                    }
                }

                // On the first build mulu_position is 0, so this is the first question, and the
                // counter again starts at "0/n".
                questionId = questionListError.get(mulu_position).getQuestionId();
                String numberPager = "<font color=\"#FE8000\">" + mulu_position + "</font>" + "/" + questionListError.size();
                tv_num.setText(Html.fromHtml(numberPager));
                mPresenter.getQuestionInfo(questionId, examPastId, examType + "", behaviorId);

                welcomeAdapter2 = new DoTrueTopicAnalytsisAdapter(questionListError, context, mPresenter, "解析");
                mVp.setAdapter(welcomeAdapter2);
                // Jumps to the page the caller asked for; a value of 1 stays on index 0.
                mVp.setCurrentItem(mvpPosition - 1);
                welcomeAdapter2.notifyDataSetChanged();

            } else {//点击跳转页面
                // Mode "1" shows the pruned local copy, so the menu lists only status-2 questions.
                // Other modes show the sections just received. The height cap is three quarters of
                // the screen, for example 1800 px on a 2400 px screen.
                if (typeAnalysis.equals("1")) {

                    showMuluSimu = new XPopup.Builder(context)
                            // 如果不加这个，评论弹窗会移动到软键盘上面
                            .moveUpToKeyboard(false)
                            // 启用弹窗拖拽手势
                            .enableDrag(true)
                            .maxHeight(ScreenUtils.getScreenHeight(context) * 3 / 4)
                            .asCustom(new MuluSimluPopup(context, dataResultThis, number)).show();

                } else {
                    showMuluSimu = new XPopup.Builder(context)
                            // 如果不加这个，评论弹窗会移动到软键盘上面
                            .moveUpToKeyboard(false)
                            // 启用弹窗拖拽手势
                            .enableDrag(true)
                            .maxHeight(ScreenUtils.getScreenHeight(context) * 3 / 4)
                            .asCustom(new MuluSimluPopup(context, data, number)).show();

                }

            }
        }
    }

    @Override
    public void getExamResult(ExamResultResponse wallPaperResponse) {

    }

    @Override
    public void getSubmitExam(CommitSuccessResponse wallPaperResponse) {

    }

    @Override
    public void getPauseExam(CommitSuccessResponse wallPaperResponse) {

    }

    /**
     * Non-zero codes are ignored; the list and counter then keep their last state.
     */
    @Override
    public void getQuestionInfoTrue(TrueTopicInfoResponse wallPaperResponse) {

        if (wallPaperResponse.getCode() == 0) {
            TrueTopicInfoResponse.DataBean data = wallPaperResponse.getData();

            // Every entry whose id matches the reply is replaced, so a question id that appears
            // twice is filled in both places.
            for (int i = 0; i < questionListError.size(); i++) {
                if (questionListError.get(i).getQuestionId().equals(data.getQuestionId())) {
                    questionListError.set(i, data);
                }
            }
            questionId = data.getQuestionId();

            // Refreshes the pager so the swapped-in bean is shown on its page.
            welcomeAdapter2.notifyDataSetChanged();

            // The total is taken again from the list size, which equals the number of menu entries
            // that were flattened.
            totalNumAll = questionListError.size();
            String numberPager = "<font color=\"#FE8000\">" + (mulu_position + 1) + "</font>" + "/" + totalNumAll;
            tv_num.setText(Html.fromHtml(numberPager));
        }

    }

    /**
     * Failures are ignored: the page stays on its id-only bean, and it is requested again when
     * next selected.
     */
    @Override
    public void getFailed(final Throwable e) {

    }


    /**
     * The popup is an inner, non-static class, so it writes the activity's tv_count_time field and
     * uses the outer layout ids.
     */
    public class MuluSimluPopup extends BottomPopupView {
        private Context context;
        private List<BatchMenuListSimluResponse.DataBean> listBeans;
        private int number;

        public MuluSimluPopup(Context context, List<BatchMenuListSimluResponse.DataBean> courseTypeList, int number) {
            super(context);
            this.context = context;
            this.listBeans = courseTypeList;
            this.number = number;


        }


        @Override
        protected void onCreate() {
            super.onCreate();
            // Binds the activity's shared tv_count_time field to the view found in this popup's
            // layout.
            tv_count_time = findViewById(R.id.tv_count_time);
            RecyclerView rv_mulu_title = findViewById(R.id.rv_mulu_title);
            // The adapter gets whichever section list the caller chose, plus number, which is
            // passed on as given.
            MuluSlimuTitleExamAdapter muluSlimuTitleAdapter = new MuluSlimuTitleExamAdapter(R.layout.item_simlu_title, listBeans, number);
            rv_mulu_title.setLayoutManager(new LinearLayoutManager(context));
            rv_mulu_title.setAdapter(muluSlimuTitleAdapter);

        }

        @Override
        protected void onShow() {
            super.onShow();
            // Only logs; opening the popup changes no state.
            Log.e("tag", "知乎评论 onShow");

        }


        @Override
        protected void onDismiss() {
            // Only logs; closing the popup keeps the activity's fields as they are.
            Log.e("tag", "知乎评论 onDismiss");
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.question_mulu_simlu_pop;
        }

    }


}
