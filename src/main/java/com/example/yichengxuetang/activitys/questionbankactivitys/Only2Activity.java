/*
 * Shows a batch of wrong or collected questions one per page in a swipeable pager, and fetches
 * each question's full detail only when it is needed. Loading runs as a chain of presenter
 * callbacks. initData requests the exam batch, and getExamBranch stores the batch number and
 * requests the menu. The first getQuestionMulu then builds id-only entries, installs the adapter
 * and asks for the first question's detail. Page changes, menu taps, and collect or delete
 * responses all read and rewrite the shared questionListError and mulu_position. The extra
 * wrongOrCollect set to "1" toggles a collect flag in place; any other value drops the current
 * item once a collect request succeeds.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.ErrorRedoAdapter;
import com.example.yichengxuetang.adapter.MuluAdapter;
import com.example.yichengxuetang.adapter.SmartDohomeworkAdapter;
import com.example.yichengxuetang.adapter.ViewPager2Adapter2;
import com.example.yichengxuetang.application.MyApplication;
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
import com.example.yichengxuetang.utils.CountTimeUtils;
import com.example.yichengxuetang.utils.CustomViewPager;
import com.example.yichengxuetang.utils.ScreenUtils;
import com.example.yichengxuetang.utils.ToastUtils;
import com.ljb.page.PageState;
import com.ljb.page.PageStateLayout;
import com.llw.mvplibrary.mvp.MvpActivity;
import com.llw.mvplibrary.network.utils.SpUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题解析或收藏
 *
 */
public class Only2Activity extends MvpActivity<QuestionBankContract.QuestionBankPresenter> implements QuestionBankContract.QuestionBankView {

    private ViewPager2Adapter2 welcomeAdapter1;
    private SmartDohomeworkAdapter welcomeAdapter;
    private ErrorRedoAdapter welcomeAdapter2;
    private TextView tv_num, tv_collect_question, tv_mulu, tv_count_time, tv_title_top, tv_commit_all;
    private CountTimeUtils countTimeUtils;
    /**
     * Static so the inner MuluPopup and other classes can reach the pager; it holds the view of
     * the latest instance of this activity.
     */
    public static CustomViewPager mVp;
    private int useTime;
    private boolean isFirst;
    private LoadingPopupView loadingPopupView;
    private QuestionListResponse.DataBean questionData;
    private ArrayList<QuestionInfoResponse.DataBean> questionList;
    /**
     * One entry per menu question, in menu order, so a list index equals a pager position. Entries
     * start with only an id set and are replaced by full detail from getQuestionInfo. The list
     * stays null until the first menu response, and that null check decides whether a menu
     * response builds the pager or opens the popup.
     */
    private ArrayList<QuestionInfoResponse.DataBean> questionListError;
    private List<QuestionMuluResponse.DataBean.MenusBean> menus;
    private int totalNum;
    private int examType = 1;
    private String typeId;
    public static int dissmiss;
    public static boolean quite;
    private int pauseTime;
    private String time;
    /**
     * Set from the exam batch response and sent with every menu and detail request, so it must be
     * filled before those calls.
     */
    public static String batchNo = "";
    private int totalNumAll;
    private int operate = 1;
    /**
     * Id of the question on the current page, rewritten on page change and just before delete or
     * collect requests.
     */
    public static String questionId = "";
    private int pageNo = 1;
    private final int pageSize = 10;
    public static String lastQuestionId = "";
    public static String questionTitle;
    /**
     * 是否新建批次
     */
    private boolean newBatch;
    private ChjTimer chjTimer;
    private String totalTime;
    private int slideStates;
    /**
     * Zero-based index of the current page, used to index questionListError everywhere.
     */
    private int mulu_position = 0;
    private int questionNotAnswerNum = 0;
    /**
     * Intent extra choosing the mode: "1" for wrong-question review, anything else for the collect
     * list.
     */
    private String wrongOrCollect;
    private PageStateLayout page_layout;
    private BasePopupView show;

    @Override
    protected QuestionBankContract.QuestionBankPresenter createPresenter() {
        return new QuestionBankContract.QuestionBankPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_layout;
    }

    @Override
    public void getWallPaper(QuestionBankResponse wallPaperResponse) {

    }

    /**
     * Detail response: sets the collect button from the question's flag and swaps the placeholder
     * entry for the full bean.
     */
    @Override
    public void getQuestionInfo(QuestionInfoResponse wallPaperResponse) {
        if (wallPaperResponse.getCode() == 0) {
            QuestionInfoResponse.DataBean data = wallPaperResponse.getData();
            // operate records the action the button would send next time: 2 (remove) when already
            // collected, 1 (add) otherwise.
            if (data.isHasCollected()) {
                operate = 2;
                tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.already_collect), null, null, null);
                tv_collect_question.setText("已收藏");
            } else {
                tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.collect_question), null, null, null);
                tv_collect_question.setText("收藏");
                operate = 1;
            }
            if (questionListError.size() > 0) {
                //题目详情放回它自己的页, 翻页后才到的也一样
                int index = mulu_position;
                // The detail may belong to a page other than the current one after quick swiping,
                // so it is matched by id. If no id matches, index stays at mulu_position. With
                // duplicate ids, the last match wins.
                for (int i = 0; i < questionListError.size(); i++) {
                    if (questionListError.get(i).getId().equals(data.getId())) {
                        index = i;
                    }
                }
                // Remove then add at the same index keeps the list size and page order unchanged
                // while replacing the bean.
                questionListError.remove(index);
                questionListError.add(index, data);
                welcomeAdapter2.notifyDataSetChanged();
                // Re-read from mulu_position, not from data, because the user may have moved on
                // before this response arrived.
                questionId = questionListError.get(mulu_position).getId();
                totalNumAll = questionListError.size();
                // Counter is one-based with the current number in orange, e.g. mulu_position 2
                // with 10 entries renders "3/10".
                String htmlString = "<font color=\"#FE8000\">" + (mulu_position + 1) + "</font>" + "/" + totalNumAll;
                tv_num.setText(Html.fromHtml(htmlString));
            }

            page_layout.setPage(PageState.STATE_SUCCESS);
        } else {
            page_layout.setPage(PageState.STATE_EMPTY);
        }
    }

    @Override
    public void getQuestionInfoList(QuestionListResponse wallPaperResponse) {

    }

    @Override
    public void getQuestionSubmit(CommitSuccessResponse wallPaperResponse) {

    }

    @Override
    public void getQuestionMuluSimlu(BatchMenuListSimluResponse wallPaperResponse) {

    }

    /**
     * Batch response: the batch number it carries is the input for the menu request; a null data
     * body stops the chain here.
     */
    @Override
    public void getExamBranch(ExamBranchRsponse wallPaperResponse) {
        ExamBranchRsponse.DataBean data = wallPaperResponse.getData();
        if (data != null) {
            batchNo = data.getBatchNo();
            mPresenter.getQuestionMulu(batchNo, typeId);
        }

    }

    /**
     * On success, drops the current entry from the list. If entries remain, it loads detail for
     * whichever entry now sits at mulu_position; if none remain, it closes the screen.
     */
    @Override
    public void getPauseTime(CommitSuccessResponse wallPaperResponse) {
        if (wallPaperResponse.getCode() == 0) {
            if (questionListError.size() > 0) {
                questionListError.remove(mulu_position);
                welcomeAdapter2.notifyDataSetChanged();
                if (questionListError.size() > 0) {
                    mPresenter.getQuestionInfo(batchNo, questionListError.get(mulu_position).getId());
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void getLearningCenter(QuestionBankTypeResponse wallPaperResponse) {

    }

    @Override
    public void getMuResult(MuResultResponse wallPaperResponse) {
    }

    /**
     * Collect response: in wrong-question mode the local flag is flipped to mirror the server, so
     * no refetch is needed.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void getQuestionCollect(CollectQuestionSuccessResponse wallPaperResponse) {
        if (wallPaperResponse.getCode() == 0) {
            if (wrongOrCollect.equals("1")) {
                questionListError.get(mulu_position).setHasCollected(!questionListError.get(mulu_position).isHasCollected());
                if (questionListError.get(mulu_position).isHasCollected()) {
                    tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.already_collect), null, null, null);
                    tv_collect_question.setText("已收藏");
                    ToastUtils.showShort(context, "收藏成功");
                } else {
                    tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.collect_question), null, null, null);
                    tv_collect_question.setText("收藏");
                    ToastUtils.showShort(context, "取消成功");
                }
            } else {
                // In collect-list mode a successful request means the item left the collection, so
                // it is removed and the next item at the same index is loaded. When the list
                // empties, the activity finishes.
                if (questionListError.size() > 0) {
                    questionListError.remove(mulu_position);
                    welcomeAdapter2.notifyDataSetChanged();
                }
                if (questionListError.size() > 0) {
                    mPresenter.getQuestionInfo(batchNo, questionListError.get(mulu_position).getId());
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void getInterrputOnly(InterruptOnlyResponse wallPaperResponse) {
    }

    /**
     * The same callback serves two purposes. The first response, when questionListError is null,
     * builds the pager; later responses, triggered by the menu button, open the question menu
     * popup.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void getQuestionMulu(QuestionMuluResponse questionMuluResponse) {
        if (questionMuluResponse.getCode() == 0) {
            menus = questionMuluResponse.getData().getMenus();
            if (questionListError == null) {
                // An empty menu shows the empty page and leaves questionListError null, so a later
                // menu response would try to build the list again.
                if (menus.isEmpty()) {
                    page_layout.setPage(PageState.STATE_EMPTY);
                    return;
                }
                questionListError = new ArrayList<>();
                for (int i = 0; i < menus.size(); i++) {
                    // Placeholder beans carry only the id; onPageSelected detects them through a
                    // null getQuestion() and requests their detail.
                    QuestionInfoResponse.DataBean dataBean = new QuestionInfoResponse.DataBean();
                    dataBean.setId(menus.get(i).getQuestionId());
                    questionListError.add(dataBean);
                }
                questionId = menus.get(mulu_position).getQuestionId();
                // Provisional counter text; getQuestionInfo rewrites it in the one-based form once
                // the first detail arrives.
                String htmlString = "<font color=\"#FE8000\">" + mulu_position + "</font>" + "/" + questionListError.size();
                tv_num.setText(Html.fromHtml(htmlString));
                mPresenter.getQuestionInfo(batchNo, menus.get(mulu_position).getQuestionId());
                welcomeAdapter2 = new ErrorRedoAdapter(questionListError, context, mPresenter, "错题解析");
                mVp.setAdapter(welcomeAdapter2);
                welcomeAdapter2.notifyDataSetChanged();
            } else {
                // Popup height is capped at three quarters of the screen; number passes the
                // current one-based position for highlighting.
                new XPopup.Builder(context)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .maxHeight(ScreenUtils.getScreenHeight(context) * 3 / 4)
                        .asCustom(new MuluPopup(context, questionMuluResponse.getData(), number)).show();
            }
        }
    }

    /**
     * Before the adapter exists the whole page switches to the error state, whose retry button
     * restarts the chain. After that, failures only show a toast so the loaded questions stay
     * visible.
     */
    @Override
    public void getFailed(Throwable e) {
        if (welcomeAdapter2 == null) {
            page_layout.setPage(PageState.STATE_ERROR);
        } else {
            ToastUtils.showShort(context, "网络异常");
        }
    }

    /**
     * One-based index of the current page, set in onPageSelected; it stays 0 until the user
     * changes page.
     */
    private int number = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        page_layout = findViewById(R.id.page_layout);
        // The activity layout is set inside the page-state container, so the loading, empty and
        // error states can replace it.
        page_layout.setContentView(R.layout.activity_only2);
        MyApplication.getActivityManager().addActivity(this);
        RelativeLayout rl_left = findViewById(R.id.rl_left);
        tv_title_top = findViewById(R.id.tv_title_top);
        TextView retry = findViewById(R.id.retry);
        this.loadingPopupView = new XPopup.Builder(Only2Activity.this)
                .asLoading();
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_num = findViewById(R.id.tv_num);
        tv_collect_question = findViewById(R.id.tv_collect_question);
        tv_mulu = findViewById(R.id.tv_mulu);
        tv_commit_all = findViewById(R.id.tv_commit_all);
        Intent intent = getIntent();
        typeId = intent.getStringExtra("typeId");
        examType = intent.getIntExtra("examType", 1);
        String courseType = intent.getStringExtra("courseType");
        wrongOrCollect = intent.getStringExtra("wrongOrCollect");
        questionTitle = intent.getStringExtra("questionTitle");
        // Stored preference; when it is "1" in wrong-question mode, the bottom button becomes a
        // delete action.
        String autoDlete = SpUtils.getSpString(context, "autoDlete", "");
        mVp = findViewById(R.id.vp);
        questionList = new ArrayList<>();
        // In collect-list mode the button stays visible but empty. Its click then sends an
        // uncollect request, and the response removes the item.
        if (wrongOrCollect.equals("1")) {
            if (autoDlete.equals("1")) {
                tv_commit_all.setText("删除错题");
                tv_commit_all.setVisibility(View.VISIBLE);
            } else {
                tv_commit_all.setVisibility(View.GONE);
            }
        } else {
            tv_commit_all.setText("");
        }
        // newBatch is never assigned here, so it is false when sent. This call starts the load
        // chain that ends in getQuestionMulu.
        mPresenter.getExamBatch(courseType, examType, typeId, newBatch);
        tv_title_top.setText(questionTitle);
        page_layout.setPage(PageState.STATE_LOADING);
        tv_commit_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongOrCollect.equals("1")) {
                    new XPopup.Builder(Only2Activity.this.context)
                            .dismissOnTouchOutside(false)
                            .autoDismiss(true)
                            .asConfirm("提示", "是否删除该题?", "取消", "删除", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The id is read when the user confirms, not when the dialog
                                    // opens, so it matches the page shown at that moment.
                                    questionId = questionListError.get(mulu_position).getId();
                                    mPresenter.DeleteQuestion(questionId);
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, false).show();
                } else {
                    questionId = questionListError.get(mulu_position).getId();
                    mPresenter.getCollectQuestion(questionId, 2);
                }
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getExamBatch(courseType, examType, typeId, newBatch);
                page_layout.setPage(PageState.STATE_LOADING);
            }
        });
        tv_collect_question.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {

                // The request type comes from the local flag: 2 for a collected question, 1
                // otherwise. The button text changes only when getQuestionCollect confirms
                // success.
                if (questionListError.get(mulu_position).isHasCollected()) {
                    mPresenter.getCollectQuestion(questionId, 2);
                    operate = 1;
                } else {
                    mPresenter.getCollectQuestion(questionId, 1);
                    operate = 2;
                }
            }
        });
        tv_mulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reissues the menu request; because questionListError already exists, the
                // response opens the popup rather than rebuilding the pager.
                mPresenter.getQuestionMulu(batchNo, typeId);
            }
        });
        //设置当前选中页面改变的监听器
        mVp.setPageChangeListener(new CustomViewPager.PageStateChangeListener() {
            @Override
            public void onSlideDirection(int slideState) {
            }

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
            @Override
            public void onPageSelected(int position) {
                // Keeps the shared index, current id, one-based number and counter in step with
                // the page shown. The counter's total comes from totalNumAll, which only
                // getQuestionInfo sets.
                mulu_position = position;
                questionId = questionListError.get(position).getId();
                number = position + 1;
                String htmlString = "<font color=\"#FE8000\">" + (mulu_position + 1) + "</font>" + "/" + totalNumAll;
                tv_num.setText(Html.fromHtml(htmlString));
                if (questionListError.get(mulu_position).isHasCollected()) {
                    tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.already_collect), null, null, null);
                    tv_collect_question.setText("已收藏");
                } else {
                    tv_collect_question.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.collect_question), null, null, null);
                    tv_collect_question.setText("收藏");
                }
                // Only placeholder entries trigger a detail request, so pages already loaded are
                // not fetched again.
                if (questionListError.get(position).getQuestion() == null) {
                    mPresenter.getQuestionInfo(batchNo, questionId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Bottom sheet listing every menu question in a six-column grid; tapping a cell jumps the
     * pager to that question.
     */
    public class MuluPopup extends BottomPopupView {
        private Context context;
        private QuestionMuluResponse.DataBean listBeans;
        /**
         * Shadows the outer number field; it holds the position that was current when the popup
         * was built.
         */
        private int number;

        public MuluPopup(Context context, QuestionMuluResponse.DataBean courseTypeList, int number) {
            super(context);
            this.context = context;
            this.listBeans = courseTypeList;
            this.number = number;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.question_mulu_pop;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onCreate() {
            super.onCreate();
            RecyclerView rv_mulu = findViewById(R.id.rv_mulu);
            TextView tv_totle_mnum = findViewById(R.id.tv_totle_mnum);
            // Header shows the position passed in over the server's total, e.g. number 4 with
            // total 20 gives "4/20".
            String htmlText = "<font color=\"#FE8000\">" + number + "</font>" + "/" + listBeans.getTotalNum();
            tv_totle_mnum.setText(Html.fromHtml(htmlText));
            MuluAdapter muluAdapter = new MuluAdapter(R.layout.item_mulu_list, listBeans.getMenus(), number);
            rv_mulu.setLayoutManager(new GridLayoutManager(context, 6));
            rv_mulu.setAdapter(muluAdapter);
            muluAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Pager position and menu position are assumed to match, which holds while the
                    // list mirrors the menu order. Changing the item also triggers onPageSelected,
                    // which loads the detail if needed.
                    mVp.setCurrentItem(position);
                    mulu_position = position;
                    // MuluAdapter reads its highlight from this static, so it is set before
                    // notifyDataSetChanged redraws the grid.
                    MuluAdapter.number = position + 1;
                    muluAdapter.notifyDataSetChanged();
                }
            });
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


    }
}
