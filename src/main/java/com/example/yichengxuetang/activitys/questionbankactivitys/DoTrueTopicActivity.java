/*
 * Runs a timed past-exam session: it loads the paper's outline, shows one question per pager page
 * and submits the paper when the user confirms. getTrueTopicMulu flattens the outline into
 * questionListError, a list of placeholder beans holding only question ids. getQuestionInfoTrue
 * swaps each placeholder for the full bean once the presenter returns it. Answer results arrive in
 * getQuestionSubmit, which records progress in isCompleted and offers to submit once every listed
 * question is answered. A countdown started in initData drives the title clock and the time-up
 * prompt. Leaving through back or the top-left button asks the presenter to pause the exam first.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.DoTrueTopicAdapter;
import com.example.yichengxuetang.adapter.MuluSlimuTitleAdapter;
import com.example.yichengxuetang.application.MyApplication;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ExamResultResponse;
import com.example.yichengxuetang.bean.QuestionResponse;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.bean.TrueTopicResponse;
import com.example.yichengxuetang.contract.TrueTopicContract;
import com.example.yichengxuetang.utils.ChjTimer;
import com.example.yichengxuetang.utils.CountTimeUtils;
import com.example.yichengxuetang.utils.CustomViewPager;
import com.example.yichengxuetang.utils.ScreenUtils;
import com.example.yichengxuetang.utils.ToastUtils;
import com.ljb.page.PageState;
import com.ljb.page.PageStateLayout;
import com.llw.mvplibrary.mvp.MvpActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Screen that shows a paper one question per page and reacts to the presenter's callbacks through
 * TrueTopicContract.TrueTopicView.
 */
public class DoTrueTopicActivity extends MvpActivity<TrueTopicContract.TrueTopicPresenter> implements TrueTopicContract.TrueTopicView {
    private PageStateLayout page_layout;
    private TextView tv_num;
    private TextView tv_collect_question;
    private TextView tv_mulu;
    /**
     * Holds only the section last read while the outline is flattened; it is not the full outline.
     */
    private List<BatchMenuListSimluResponse.DataBean.MenusBean> menus;
    public static String examPastId;
    private DoTrueTopicAdapter welcomeAdapter2;
    /**
     * One bean per question in outline order, and it backs the pager adapter. Entries start with
     * only an id and are replaced in place when details load.
     */
    private ArrayList<TrueTopicInfoResponse.DataBean> questionListError;
    /**
     * Id of the question on screen, updated on page change and after details load. It is public
     * static, so other classes can read it without a reference to the activity.
     */
    public static String questionId = "";//当前题目id
    private int mulu_position = 0;
    /**
     * Outline popup opened on later outline requests. It is static, so the last one shown stays
     * reachable from outside.
     */
    public static BasePopupView showMuluSimu;
    public static String totalTime;
    /**
     * Distinct ids of questions answered successfully. Being a set, answering the same question
     * twice counts once.
     */
    private HashSet<String> isCompleted = new HashSet<>();
    public static String behaviorId;
    /**
     * Question to resume from, taken from the intent. Null or empty means start at the first
     * question.
     */
    public static String GoonQuestionId = "";
    /**
     * Set after the first successful answer. When true, leaving asks for confirmation first.
     */
    private boolean isDone;
    private TextView tv_commit_all;
    public static String lastQuestionId = "";
    private List<BatchMenuListSimluResponse.DataBean> data;
    /**
     * Gates the submit-all button. It becomes true on resume or after any successful answer.
     */
    private boolean canCommit;
    private TextView tv_count_time;
    public static int dropTime;
    private int totalNumAll;
    /**
     * Last countdown value times 1000, sent as a string when the exam is paused.
     */
    private long examDuration;
    private int intnumUncompelte;//未答的题目数量
    private int number;
    /**
     * Static, so other classes can move the pager. Each new instance replaces it in initData.
     */
    public static CustomViewPager mVp;
    public static String examType;
    public static ChjTimer chjTimer;
    private CountTimeUtils countTimeUtils;

    @Override
    protected TrueTopicContract.TrueTopicPresenter createPresenter() {
        return new TrueTopicContract.TrueTopicPresenter();
    }

    @Override
    public void getWallPaper(TrueTopicResponse wallPaperResponse) {

    }

    /**
     * A failure before the adapter exists means nothing was ever shown, so the whole page switches
     * to the error state. Later failures only show a short network-error toast.
     */
    @Override
    public void getFailed(Throwable throwable) {
        if (welcomeAdapter2 == null) {
            page_layout.setPage(PageState.STATE_ERROR);
        } else {
            ToastUtils.showShort(context, "网络异常");
        }
    }

    /**
     * The first successful call builds the question list and pager adapter. Every later call,
     * triggered by the outline button, only opens the outline popup with the fresh data. A nonzero
     * code shows the empty state.
     */
    @Override
    public void getTrueTopicMulu(BatchMenuListSimluResponse wallPaperResponse) {
        if (wallPaperResponse.getCode() == 0) {
            page_layout.setPage(PageState.STATE_SUCCESS);
            data = wallPaperResponse.getData();

            // questionListError doubles as a first-load flag: it is null only until the first
            // outline arrives. Sections are flattened in order, so sections of 3 and 2 menus give
            // 5 entries, indices 0 to 4. Sections with null menus add nothing.
            if (questionListError == null) {
                questionListError = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    menus = data.get(i).getMenus();
                    if (menus != null) {
                        for (int j = 0; j < menus.size(); j++) {
                            TrueTopicInfoResponse.DataBean errorBean = new TrueTopicInfoResponse.DataBean();
                            errorBean.setQuestionId(menus.get(j).getQuestionId());
                            questionListError.add(errorBean);
                        }
                    }
                }
                // The empty check comes before the null check, but "".equals(null) is false, so a
                // null id still falls through to the else branch.
                if (!"".equals(GoonQuestionId) && GoonQuestionId != null) {
                    for (int i = 0; i < questionListError.size(); i++) {
                        if (questionListError.get(i).getQuestionId().equals(GoonQuestionId)) {
                            questionId = GoonQuestionId;
                            canCommit = true;
                            mPresenter.getQuestionInfo(questionId, examPastId, examType, behaviorId);
                            mulu_position = i;
                            // Here the counter shows mulu_position as it stands.
                            // getQuestionInfoTrue rewrites it as position+1 once the details for
                            // this question arrive.
                            String numberPager = "<font color=\"#FE8000\">" + mulu_position + "</font>" + "/" + questionListError.size();
                            tv_num.setText(Html.fromHtml(numberPager));
                            break;
                        }
                    }
                } else {
                    if (questionListError.size() != 0) {
                        questionId = questionListError.get(0).getQuestionId();
                    }
                    String numberPager = "<font color=\"#FE8000\">" + mulu_position + "</font>" + "/" + questionListError.size();
                    tv_num.setText(Html.fromHtml(numberPager));
                    mPresenter.getQuestionInfo(questionId, examPastId, examType, behaviorId);
                }
                // The adapter shares questionListError itself, so later set() calls on the list
                // show up after notifyDataSetChanged.
                welcomeAdapter2 = new DoTrueTopicAdapter(questionListError,
                        context, mPresenter, "");
                mVp.setAdapter(welcomeAdapter2);
                welcomeAdapter2.notifyDataSetChanged();
            } else {
                // The popup's max height is three quarters of the screen. For example, a 2000 px
                // screen gives 1500 px.
                showMuluSimu = new XPopup.Builder(context)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .maxHeight(ScreenUtils.getScreenHeight(context) * 3 / 4)
                        .asCustom(new MuluSimluPopup(context, data, number)).show();
            }
        } else {
            page_layout.setPage(PageState.STATE_EMPTY);
        }
    }

    /**
     * Bottom sheet listing the outline sections. number is passed through unchanged to
     * MuluSlimuTitleAdapter.
     */
    public class MuluSimluPopup extends BottomPopupView {
        private List<BatchMenuListSimluResponse.DataBean> listBeans;
        private Context context;
        private int number;

        public MuluSimluPopup(Context context, List<BatchMenuListSimluResponse.DataBean> courseTypeList, int number) {
            super(context);
            this.context = context;
            listBeans = courseTypeList;
            this.number = number;

        }

        @Override
        protected void onCreate() {
            super.onCreate();

            // Points the outer tv_count_time at this popup's clock so onTick updates it too. It
            // stays null until a popup is first created.
            tv_count_time = findViewById(R.id.tv_count_time);

            RecyclerView rv_mulu_title = findViewById(R.id.rv_mulu_title);
            MuluSlimuTitleAdapter muluTitleAdapterMulu = new MuluSlimuTitleAdapter(R.layout.item_simlu_title, listBeans, number);
            rv_mulu_title.setLayoutManager(new LinearLayoutManager(context));
            rv_mulu_title.setAdapter(muluTitleAdapterMulu);
        }

        @Override
        protected void onShow() {
            super.onShow();
            Log.e("tag", "知乎评论 onShow");

        }

        @Override
        protected void onDismiss() {
            Log.e("tag", "知乎评论 onDismiss");
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.question_mulu_simlu_pop;
        }

    }

    /**
     * The order matters: views are bound before the outline request, because getTrueTopicMulu
     * writes to tv_num and mVp when the reply arrives.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        MyApplication.getActivityManager().addActivity(this);
        page_layout = findViewById(R.id.page_layout);
        page_layout.setContentView(R.layout.activity_do_true_topic);
        Intent intent = getIntent();
        examPastId = intent.getStringExtra("examPastId");
        examType = intent.getStringExtra("examType");
        // Both extras are read with keys that include a trailing space, so the sender must use
        // exactly these keys.
        behaviorId = intent.getStringExtra("behaviorId ");
        GoonQuestionId = intent.getStringExtra("questionId ");
        // dropTime must be a decimal integer string. A missing or non-numeric extra makes parseInt
        // throw and stops the screen from starting.
        dropTime = Integer.parseInt(intent.getStringExtra("dropTime"));
        RelativeLayout rl_left = findViewById(R.id.rl_left);
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_num = findViewById(R.id.tv_num);
        tv_collect_question = findViewById(R.id.tv_collect_question);
        tv_mulu = findViewById(R.id.tv_mulu);
        tv_commit_all = findViewById(R.id.tv_commit_all);
        mVp = findViewById(R.id.vp);

        // Starts a separate timer kept in a public static field. Nothing in this class reads it
        // back.
        chjTimer = new ChjTimer();
        chjTimer.startTimer();
        SwipeRefreshLayout sml_empty = findViewById(R.id.sml_empty);
        // 设置下拉刷新圈圈颜色
        sml_empty.setColorSchemeColors(Color.parseColor("#FE8000"));
        // 设置下拉刷新监听
        sml_empty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh on the empty view only stops the spinner and reloads nothing.
                sml_empty.setRefreshing(false);
            }
        });
        RelativeLayout rl_left_empty = findViewById(R.id.rl_left_empty);
        rl_left_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loading state is set right after the request is sent. It is replaced by success,
        // empty or error when a callback returns.
        mPresenter.getTrueMulu(examPastId, behaviorId);
        page_layout.setPage(PageState.STATE_LOADING);

        tv_commit_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCommit) {
                    int numUncompleted = questionListError.size() - isCompleted.size();
                    new XPopup.Builder(context)
                            .dismissOnTouchOutside(false)
                            .autoDismiss(true)
                            .asConfirm("提示", "确认现在交卷？", "继续答题", "交卷",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            mPresenter.getSubmitExam(examPastId, examType);
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, false)
                            .show();
                } else {
                    ToastUtils.showShort(context, "请作答");
                }

            }
        });
        tv_mulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPresenter.getTrueMulu(examPastId, behaviorId);
            }
        });
        // Same exit rule as the hardware back key in onKeyDown: confirm only after an answer was
        // submitted, and otherwise pause and close at once.
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDone) {
                    new XPopup.Builder(context)
                            .dismissOnTouchOutside(false)
                            .autoDismiss(true)
                            .asConfirm("提示", "是否保存本次记录并退出？", "继续答题", "确定退出",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            mPresenter.getPauseExam(examPastId, "" + examDuration);
                                            finish();
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, false)
                            .show();
                } else {
                    mPresenter.getPauseExam(examPastId, "" + examDuration);
                    finish();
                }
            }
        });

        // dropTime is divided by 1000 before it reaches the countdown. For example, "600000" gives
        // 600.
        countTimeUtils = new CountTimeUtils(dropTime / 1000) {
            @Override
            public void onFinish() {
                // The time-up prompt cannot be closed with back. Choosing "continue" keeps the
                // session open even though the clock has run out.
                new XPopup.Builder(context)
                        .dismissOnTouchOutside(false)
                        .autoDismiss(true)
                        .dismissOnBackPressed(false)
                        .asConfirm("提示", "答题时间已结束", "继续答题", "现在交卷",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        mPresenter.getSubmitExam(examPastId, examType);
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                }, true)
                        .show();

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, a tick of 45 stores 45000, which is what pause sends as the
                // duration.
                examDuration = millisUntilFinished * 1000;
                String countTime = getTime(millisUntilFinished);
                tv_title_top.setText("倒计时：" + countTime);
                // Null until the outline popup has been created at least once.
                if (tv_count_time != null) {
                    tv_count_time.setText("倒计时：" + countTime);
                }
            }
        };
        countTimeUtils.start();
        // Each page change updates the shared position, current id, counter and collect label for
        // the question now in view.
        mVp.setPageChangeListener(new CustomViewPager.PageStateChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mulu_position = position;
                questionId = questionListError.get(position).getQuestionId();
                // Uses totalNumAll, which is set only in getQuestionInfoTrue. Until the first
                // details arrive it is 0, so page 1 shows "1/0".
                String numberPager = "<font color=\"#FE8000\">" + (mulu_position + 1) + "</font>" + "/" + totalNumAll;
                tv_num.setText(Html.fromHtml(numberPager));
                if (questionListError.get(mulu_position).isHasCollected()) {
                    tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.already_collect), null, null, null);
                    tv_collect_question.setText("已收藏");
                } else {
                    tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.collect_question), null, null, null);
                    tv_collect_question.setText("收藏");
                }
                // A non-null getQuestionPast marks a bean already filled by getQuestionInfoTrue,
                // so revisited pages are not fetched again.
                if (questionListError.get(position).getQuestionPast() == null) {

                    mPresenter.getQuestionInfo(questionId, examPastId, examType, behaviorId);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onSlideDirection(int slideDirection) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_layout;
    }

    /**
     * Replaces every placeholder whose id matches the returned question, then refreshes the pager
     * and counter. A nonzero code or an empty list leaves everything as it was.
     */
    @Override
    public void getQuestionInfoTrue(TrueTopicInfoResponse wallPaperResponse) {
        if (wallPaperResponse.getCode() == 0) {
            TrueTopicInfoResponse.DataBean data = wallPaperResponse.getData();
            if (questionListError.size() > 0) {
                for (int i = 0; i < questionListError.size(); i++) {
                    // The loop does not stop at the first match, so duplicate ids in the outline
                    // all receive the same bean.
                    if (questionListError.get(i).getQuestionId().equals(data.getQuestionId())) {
                        questionListError.set(i, data);
                    }
                }
                // On resume this is what moves the pager to the saved question. getTrueTopicMulu
                // only records the index.
                mVp.setCurrentItem(mulu_position);
                questionId = data.getQuestionId();
                welcomeAdapter2.notifyDataSetChanged();
                totalNumAll = questionListError.size();
                String numberPager = "<font color=\"#FE8000\">" + (mulu_position + 1) + "</font>" + "/" + totalNumAll;
                tv_num.setText(Html.fromHtml(numberPager));
            }
        }
    }

    /**
     * On success it records the answered id, unlocks submit and leave-confirmation, and advances
     * one page.
     */
    @Override
    public void getQuestionSubmit(CommitSuccessResponse wallPaperResponse) {
        if (wallPaperResponse.getCode() == 0) {
            isCompleted.add(questionListError.get(mulu_position).getQuestionId());
            isDone = true;
            canCommit = true;
            // Advances past the answered question, which fires onPageSelected and fetches the next
            // question's details if needed.
            mVp.setCurrentItem(mulu_position + 1);
            // Compares distinct answered ids with the list size. For example, with 5 questions the
            // prompt appears after the fifth different question succeeds.
            if (isCompleted.size() == questionListError.size()) {
                new XPopup.Builder(context)
                        .dismissOnTouchOutside(false)
                        .autoDismiss(true)
                        .asConfirm("提示", "确认现在交卷？", "继续答题", "现在交卷",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        mPresenter.getSubmitExam(examPastId, examType);
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                }, false)
                        .show();
            }
        }
    }

    @Override
    public void getAddRecord(QuestionResponse wallPaperResponse) {

    }

    @Override
    public void getExamResult(ExamResultResponse toPartOneResponse) {

    }

    @Override
    public void getPauseExam(CommitSuccessResponse commitSuccessResponse) {

    }

    /**
     * On success it opens TrueResultActivity with the exam, behavior and type ids. This activity
     * is not finished here, so it stays in the back stack.
     */
    @Override
    public void getSubmitExam(CommitSuccessResponse commitSuccessResponse) {
        if (commitSuccessResponse.getCode() == 0) {
            Intent intent = new Intent(context, TrueResultActivity.class);
            intent.putExtra("examId", examPastId);
            intent.putExtra("behaviorId", behaviorId);
            intent.putExtra("examType", examType);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop touching this activity's views after it is
        // gone.
        countTimeUtils.cancel();
    }

    /**
     * Handles the hardware back key with the same pause-and-exit rule as the top-left button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//用户点击了返回按钮
            if (isDone) {
                new XPopup.Builder(context)
                        .dismissOnTouchOutside(false)
                        .autoDismiss(true)
                        .asConfirm("提示", "是否保存本次记录并退出？", "继续答题", "确定退出",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        mPresenter.getPauseExam(examPastId, "" + examDuration);
                                        finish();
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                }, false)
                        .show();
            } else {
                mPresenter.getPauseExam(examPastId, "" + examDuration);
                finish();
            }
            // Returning true consumes the back key, so the default finish does not run before the
            // user confirms.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
