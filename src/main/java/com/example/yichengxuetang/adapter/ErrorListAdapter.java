/*
 * Binds one answer option of a question into a list row. It renders the option's code and text as
 * styled HTML in a WebView and sets a check icon and row background to match the option's state.
 * One shared question bean supplies the question type, the user's answer and the right answer, and
 * the adapter changes that bean and each option's checked/selected flags as the user taps. An
 * empty questionTitle gives an answering view that only highlights chosen options in orange; a
 * non-empty one, once an answer exists, grades options green or red and shows the analysis panel
 * passed in by the host screen. A tap on a single-choice option submits the answer through the
 * presenter, a tap on a multiple-choice option only toggles it, and both rebind every row with
 * notifyDataSetChanged.
 */
package com.example.yichengxuetang.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.activitys.questionbankactivitys.Only2Activity;
import com.example.yichengxuetang.activitys.questionbankactivitys.OnlyActivity;
import com.example.yichengxuetang.bean.CommitQuestionAnswerResponse;
import com.example.yichengxuetang.bean.QuestionInfoResponse;
import com.example.yichengxuetang.contract.QuestionBankContract;
import com.example.yichengxuetang.utils.WebViewSeetings;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题列表
 */
public class ErrorListAdapter extends BaseQuickAdapter<QuestionInfoResponse.DataBean.AnswerListBean, BaseViewHolder> {
    /**
     * Analysis panel owned by the host screen. It is shown when an answer exists in the titled
     * mode or after a single-choice tap, and hidden at the end of every bind when questionTitle is
     * empty.
     */
    private RelativeLayout rlAnalysis;
    /**
     * Set by the first tap on any row; until then, each bind first loads the option with the
     * neutral grey style.
     */
    private boolean isFirst=false;
    /**
     * Host-screen label where a single-choice tap writes the chosen code in red.
     */
    private TextView tv_your_answer;
    /**
     * Mode switch read on every bind: empty means the plain answering view with orange highlights
     * only, and anything else enables green/red grading once the question has a customer answer.
     */
    private String questionTitle = "";
    private int position;

    /**
     * The row layout must contain tv_title_question (a WebView), iv_checked, rl_check and
     * tv_title_question1, which convert looks up by id. dataBean is kept as a reference, so an
     * answer recorded here is visible to the caller through the same object.
     */
    public ErrorListAdapter(int layoutResId, List<QuestionInfoResponse.DataBean.AnswerListBean> itemLabel, QuestionInfoResponse.DataBean dataBean, QuestionBankContract.QuestionBankPresenter mPresenter, RelativeLayout rl_anlisy, TextView tv_your_answer, String questionTitle, int position) {
        super(layoutResId, itemLabel);
        question = dataBean;
        this.mPresenter = mPresenter;
        this.rlAnalysis = rl_anlisy;
        this.tv_your_answer = tv_your_answer;
        this.questionTitle = questionTitle;
        this.position = position;
    }


    /**
     * Question being answered; its questionType (1 single choice, 2 multiple choice, per the click
     * handler) and its customerAnswer steer every branch in convert.
     */
    private QuestionInfoResponse.DataBean question;

    /**
     * Receives the submission built when a single-choice option is tapped.
     */
    private QuestionBankContract.QuestionBankPresenter mPresenter;

    /**
     * Layout position of the single-choice row last tapped, or -1 before any tap in this adapter.
     * When set, it overrides each row's stored checked flag, so only that row renders as selected.
     */
    private int checkedPosition = -1;

    /**
     * Rebuilds the whole row on every bind, because row views are recycled. Every branch below
     * loads its own HTML, so the last load on the path taken decides what shows.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionInfoResponse.DataBean.AnswerListBean dataBean) {
        WebView tv_title = baseViewHolder.getView(R.id.tv_title_question);
        ImageView iv_single = baseViewHolder.getView(R.id.iv_checked);
        RelativeLayout rl_check = baseViewHolder.getView(R.id.rl_check);
        TextView textView = baseViewHolder.getView(R.id.tv_title_question1);

        // Baseline content with a white background; the style string in the later loads sets the
        // option's text colour and background.
        tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage(dataBean.getAnswerCode() + "."+dataBean.getAnswer()), "text/html", "utf-8", null);
        rl_check.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (!isFirst) {
            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:transparent}</style>"+ dataBean.getAnswerCode() + "."+dataBean.getAnswer()), "text/html", "utf-8", null);
        }
        // Answering mode: orange means chosen and grey means not chosen; no grading colours are
        // used here.
        if ("".equals(questionTitle)) {
            // Multiple choice: the stored checked flag decides the look, and the selected flag is
            // kept in step with it.
            if (question.getQuestionType() == 2) {
                if (dataBean.isChecked()) {
                    dataBean.setSelected(true);
                    tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(254, 128, 0, 1);background:#FFFBF6}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                    iv_single.setBackgroundResource(R.mipmap.checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape);
                } else {
                    tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:transparent}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                    iv_single.setBackgroundResource(R.mipmap.un_checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    dataBean.setSelected(false);
                }


                // After that, any code in the comma-separated customer answer is painted orange
                // even if unchecked, e.g. customerAnswer "A,C" highlights rows A and C.
                if (question.getCustomerAnswer() != null) {
                    String[] customerCodes = question.getCustomerAnswer().split(",");
                    for (String s : customerCodes) {
                        if (s.equals(dataBean.getAnswerCode())) {
                            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(254, 128, 0, 1);background:#FFFBF6}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                            iv_single.setBackgroundResource(R.mipmap.checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape);
                        }
                    }
                }
            } else {
                // Single choice (any type other than 2): once a row has been tapped, its layout
                // position alone decides, and checked/selected are rewritten so only the tapped
                // row keeps them.
                if (checkedPosition != -1) {
                    if (baseViewHolder.getLayoutPosition() == checkedPosition) {
                        tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(254, 128, 0, 1);background:#FFFBF6}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                        iv_single.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                        dataBean.setSelected(true);
                        dataBean.setChecked(true);
                    } else {
                        tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:transparent}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                        iv_single.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                        dataBean.setSelected(false);
                        dataBean.setChecked(false);
                    }
                } else {//默认没有选中
                    // No tap yet: a row is orange if it is checked or if its code equals the whole
                    // customer answer. equals against a null customer answer is false, so such
                    // rows stay grey unless checked.
                    if (!dataBean.isChecked() && !dataBean.getAnswerCode().equals(question.getCustomerAnswer())) {
                        tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:transparent}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                        iv_single.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    } else {
                        tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(254, 128, 0, 1);background:#FFFBF6}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                        iv_single.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                    }

                }


            }
        } else {
            // Review mode with an existing answer: grading colours apply, and the analysis panel
            // is shown afterwards.
            if (question.getCustomerAnswer() != null) {
                // Single choice: the row the user picked turns green if it matches the right
                // answer and red otherwise; all other rows start grey.
                if (question.getQuestionType() == 1) {
                    if (question.getCustomerAnswer().equals(dataBean.getAnswerCode())) {//我选择的答案
                        if (question.getCustomerAnswer().equals(question.getRightAnswer())) {//答案正确
                            iv_single.setBackgroundResource(R.mipmap.question_single_true);
                            rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(118, 190, 61, 1);background:#F1FCE2}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);

                        } else {//答案错误
                            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(217, 51, 39, 1);background:#FFF6F6}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                            iv_single.setBackgroundResource(R.mipmap.question_error);
                            rl_check.setBackgroundResource(R.drawable.question_answer_error_shape);
                        }
                    } else {//我没有选择的答案
                        tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:transparent}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                        iv_single.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    }
                    // The right option is repainted green last. With right answer "B" and customer
                    // answer "A", row A ends red, row B ends green and the rest stay grey.
                    if (question.getRightAnswer().equals(dataBean.getAnswerCode())) {
                        tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(118, 190, 61, 1);background:#F1FCE2}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                        iv_single.setBackgroundResource(R.mipmap.question_single_true);
                        rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                    }
                } else {
                    // Multiple choice: every row starts grey, then each code in the
                    // comma-separated right answer is painted green.
                    tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:transparent}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                    iv_single.setBackgroundResource(R.mipmap.un_checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    String[] rightCodes = question.getRightAnswer().split(",");
                    String[] customerCodes = question.getCustomerAnswer().split(",");

                    for (String s : rightCodes) {
                        if (s.equals(dataBean.getAnswerCode())) {//答案正确
                            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(118, 190, 61, 1);background:#F1FCE2}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                            iv_single.setBackgroundResource(R.mipmap.question_single_true);
                            rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                        }

                    }
                    // A checked row is judged again against the customer codes. Each code that
                    // does not match repaints it red, and the first code that equals this row and
                    // appears in the right answer paints it green and stops the loop. With right
                    // "A,C" and customer "A,B", checked row A ends green and checked row B ends
                    // red; contains is a substring test on the whole right-answer string.
                    if (dataBean.isChecked()) {
                        for (String s : customerCodes) {
                            if (s.equals(dataBean.getAnswerCode()) && question.getRightAnswer().contains(s)) {
                                iv_single.setBackgroundResource(R.mipmap.question_single_true);
                                rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                                tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(118, 190, 61, 1);background:#F1FCE2}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                                break;
                            }
                            iv_single.setBackgroundResource(R.mipmap.question_error);
                            rl_check.setBackgroundResource(R.drawable.question_answer_error_shape);
                            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(217, 51, 39, 1);background:#FFF6F6}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                        }
                    }
                }
                rlAnalysis.setVisibility(View.VISIBLE);

            } else {
                // Review mode with no answer yet: behaves like answering mode, orange for chosen
                // and grey otherwise, with no grading.
                if (question.getQuestionType() == 2) {
                    if (dataBean.isChecked()) {
                        tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(254, 128, 0, 1);background:#FFFBF6}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                        dataBean.setSelected(true);
                        iv_single.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                    } else {
                        tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:transparent}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                        iv_single.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                        dataBean.setSelected(false);
                    }
                    // In this branch, multiple-choice rows are made visible explicitly.
                    rl_check.setVisibility(View.VISIBLE);
                } else {
                    // Single choice: the same tapped-position rule as in answering mode.
                    if (checkedPosition != -1) {
                        if (baseViewHolder.getLayoutPosition() == checkedPosition) {
                            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(254, 128, 0, 1);background:#FFFBF6}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                            iv_single.setBackgroundResource(R.mipmap.checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape);
                            dataBean.setSelected(true);
                            dataBean.setChecked(true);
                        } else {
                            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:transparent}</style>" + dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                            iv_single.setBackgroundResource(R.mipmap.un_checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape2);
                            dataBean.setSelected(false);
                            dataBean.setChecked(false);
                        }
                    } else {//默认没有选中
                        // No tap yet: only the stored checked flag decides here, unlike answering
                        // mode, which also matches the customer answer.
                        if (!dataBean.isChecked()) {
                            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:transparent}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                            iv_single.setBackgroundResource(R.mipmap.un_checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape2);
                        } else {
                            tv_title.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(254, 128, 0, 1);background:#FFFBF6}</style>"+ dataBean.getAnswerCode() + "." + dataBean.getAnswer()), "text/html", "utf-8", null);
                            iv_single.setBackgroundResource(R.mipmap.checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape);
                        }

                    }

                }
            }
        }


        // Taps act only while the question has no customer answer. Once a single-choice tap sets
        // one, later taps change nothing except isFirst.
        textView.setOnClickListener(v -> {
            if (question.getCustomerAnswer() == null) {
                if (question.getQuestionType() == 1) {//单选
                    // The tapped row is recorded before the refresh, so the rebind paints only
                    // this row as selected.
                    checkedPosition = baseViewHolder.getLayoutPosition();
                    notifyDataSetChanged();
                    // The submission takes the batch id, question id and elapsed time from static
                    // fields of the two answering activities, with a one-item code list for single
                    // choice.
                    CommitQuestionAnswerResponse responseBean = new CommitQuestionAnswerResponse();
                    responseBean.setBatchNo(Only2Activity.batchNo);
                    responseBean.setQuestionId(Only2Activity.questionId);
                    responseBean.setTotalTime(OnlyActivity.totalTime);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(dataBean.getAnswerCode());
                    responseBean.setAnswerCodeList(list);
                    mPresenter.getSubmitQuestionAnswer(responseBean);
                    rlAnalysis.setVisibility(View.VISIBLE);
                    // Storing the answer locally ends the unanswered state. The next rebind then
                    // takes the graded branch when questionTitle is non-empty, and further taps
                    // are ignored.
                    question.setCustomerAnswer(dataBean.getAnswerCode());
                    String your_answer = "你的答案：<font color=\"#EC1111\">" + dataBean.getAnswerCode() + "</font>";
                    tv_your_answer.setText(Html.fromHtml(your_answer));
                } else if (question.getQuestionType() == 2) {//多选
                    // Multiple choice only toggles this option; nothing is submitted from the
                    // list.
                    dataBean.setChecked(!dataBean.isChecked());
                    notifyDataSetChanged();
                }
            }
            // Set on every tap, whether or not the tap changed anything.
            isFirst=true;
        });
        // Runs at the end of every bind, so in answering mode the panel shown by a single-choice
        // tap is hidden again when the rows rebind after notifyDataSetChanged.
        if ("".equals(questionTitle)) {
            rlAnalysis.setVisibility(View.GONE);
        }
    }
}
