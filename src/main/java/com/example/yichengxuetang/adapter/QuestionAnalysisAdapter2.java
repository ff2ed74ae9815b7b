/*
 * Binds each answer option of one question into a list row, showing the option code and text as
 * styled HTML in a WebView and marking the row with icon and background drawables. The style for a
 * row depends on four things: the questionTitle mode (empty string or anything else), the question
 * type, whether the shared question already holds a customer answer, and the adapter-wide
 * checkedPosition. Clicking a row's overlay text view does one of two things. For single choice,
 * it records the answer, submits it through the presenter and reveals the analysis panel. For
 * multi choice, it toggles the option. Both then call notifyDataSetChanged so every row is
 * rebound. Binding also writes selected and checked flags back onto the option beans.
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
import com.example.yichengxuetang.activitys.questionbankactivitys.OnlyActivity;
import com.example.yichengxuetang.bean.CommitQuestionAnswerResponse;
import com.example.yichengxuetang.bean.QuestionInfoResponse;
import com.example.yichengxuetang.contract.QuestionBankContract;
import com.example.yichengxuetang.utils.WebViewSeetings;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor receives views owned by the host screen, the analysis panel and the "your
 * answer" text view, which the adapter shows and fills. It also receives the question bean that
 * all rows read and that the click handler changes.
 */
public class QuestionAnalysisAdapter2 extends BaseQuickAdapter<QuestionInfoResponse.DataBean.AnswerListBean, BaseViewHolder> {
    /**
     * A value of -1 means no single-choice row has been clicked in this adapter yet. Once set, it
     * overrides the beans' checked flags for non-multi-choice questions, so exactly one row shows
     * as checked.
     */
    private int checkedPosition = -1;
    /**
     * Shared by every row. Whether its customer answer is null switches rows between answerable
     * rendering and answered rendering, and the click handler sets that answer.
     */
    private QuestionInfoResponse.DataBean question; //题目
    private RelativeLayout rlAnalysis;//答案解析
    private QuestionBankContract.QuestionBankPresenter mPresenter;
    private TextView tv_your_answer;//你的答案
    /**
     * Compared with "" through "".equals, so a null title takes the non-empty branch.
     */
    private String questionTitle;
    private int position;

    public QuestionAnalysisAdapter2(int layoutResId, List<QuestionInfoResponse.DataBean.AnswerListBean> data, QuestionInfoResponse.DataBean question,
                                    QuestionBankContract.QuestionBankPresenter mPresenter, RelativeLayout rlAnalysis
            , TextView tv_your_answer, String questionTitle, int position) {
        super(layoutResId, data);
        this.question = question;
        this.mPresenter = mPresenter;
        this.rlAnalysis = rlAnalysis;
        this.tv_your_answer = tv_your_answer;
        this.questionTitle = questionTitle;
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionInfoResponse.DataBean.AnswerListBean answerListBean) {

        // Despite its tv_ prefix this is a WebView that renders the option. Clicks are received by
        // tv_title_question1, not by this view.
        WebView tv_title_question = baseViewHolder.getView(R.id.tv_title_question);
        ImageView iv_checked = baseViewHolder.getView(R.id.iv_checked);
        RelativeLayout rl_check = baseViewHolder.getView(R.id.rl_check);
        TextView tv_title_question1 = baseViewHolder.getView(R.id.tv_title_question1);
        // Default neutral rendering; every branch below reloads the WebView, so the last load on a
        // path decides what shows. The content is the style block followed by code, ".", text; for
        // example code "A" and text "Paris" give "A.Paris".
        tv_title_question.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
        rl_check.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // An empty title selects answering mode, where picks get a plain highlight. Any other
        // title selects review mode, where a stored answer is coloured right or wrong.
        if ("".equals(questionTitle)) {
            // For multi choice, a row is highlighted when its own checked flag is set, and also
            // when its code appears in the stored customer answer.
            if (question.getQuestionType() == 2) {//多选
                iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                rl_check.setBackgroundResource(R.drawable.answer_shape2);
                tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                // Selected is copied from checked on every bind, so both flags agree for
                // multi-choice rows.
                if (answerListBean.isChecked()) {
                    answerListBean.setSelected(true);
                    iv_checked.setBackgroundResource(R.mipmap.checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape);
                    tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:#FFFBF6}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                } else {
                    iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                    answerListBean.setSelected(false);
                }

                // The customer answer is split on commas and matched exactly, e.g. "A,C" gives
                // ["A","C"]. Row B then keeps the style set above, while rows A and C are forced
                // to the highlighted style.
                if (question.getCustomerAnswer() != null) {
                    String[] customerCodes = question.getCustomerAnswer().split(",");
                    for (String customerAnswer : customerCodes) {
                        if (customerAnswer.equals(answerListBean.getAnswerCode())) {
                            iv_checked.setBackgroundResource(R.mipmap.checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape);
                            tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:#FFFBF6}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        }
                    }

                }
                rl_check.setVisibility(View.VISIBLE);
            } else {
                iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                rl_check.setBackgroundResource(R.drawable.answer_shape2);
                tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                // After a click, the clicked layout position wins over stored flags. Both flags
                // are rewritten on each row, so only the clicked row's bean stays checked.
                if (checkedPosition != -1) {
                    if (baseViewHolder.getLayoutPosition() == checkedPosition) {
                        iv_checked.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                        tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:#FFFBF6}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        answerListBean.setSelected(true);
                        answerListBean.setChecked(true);
                    } else {
                        iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                        tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        answerListBean.setSelected(false);
                        answerListBean.setChecked(false);
                    }
                } else {
                    // Before any click, a row is highlighted if it is checked or its code equals
                    // the stored answer exactly. A null customer answer makes equals return false
                    // rather than throw.
                    if (answerListBean.isChecked() || answerListBean.getAnswerCode().equals(question.getCustomerAnswer())) {
                        iv_checked.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                        tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:#FFFBF6}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                    } else {
                        iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                        tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                    }
                }
                rl_check.setVisibility(View.VISIBLE);
            }
        } else {
            // Review mode with a stored answer colours rows against the right answer.
            if (question.getCustomerAnswer() != null) {

                // For single choice, only the row holding the customer's code is coloured: green
                // when the customer answer equals the right answer string, red otherwise. For
                // example, customer "B" and right "A" leave row B red and row A neutral.
                if (question.getQuestionType() == 1) {
                    if (question.getCustomerAnswer().equals(answerListBean.getAnswerCode())) {
                        if (question.getCustomerAnswer().equals(question.getRightAnswer())) {
                            iv_checked.setBackgroundResource(R.mipmap.question_single_true);
                            rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                            tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(118, 190, 61, 1);background:#F1FCE2}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        } else {
                            iv_checked.setBackgroundResource(R.mipmap.question_error);
                            rl_check.setBackgroundResource(R.drawable.question_answer_error_shape);
                            tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(217, 51, 39, 1);background:#FFF6F6}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        }
                    } else {
                        iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                        tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                    }
                } else {
                    // For other types, each row starts neutral, then every code listed in the
                    // right answer turns green, whether or not the customer picked it.
                    iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                    String[] rightStrings = question.getRightAnswer().split(",");
                    String[] custStrings = question.getCustomerAnswer().split(",");
                    for (String rightString : rightStrings) {
                        if (rightString.equals(answerListBean.getAnswerCode())) {
                            iv_checked.setBackgroundResource(R.mipmap.question_single_true);
                            rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                            tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(118, 190, 61, 1);background:#F1FCE2}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        }
                    }
                    // For a checked row, each customer code that does not satisfy the test writes
                    // red. The first code that equals this row's code and is found in the right
                    // answer by substring contains writes green and stops the loop. Trace with
                    // customer "A,C", right "A,C" and row C checked: A writes red, then C writes
                    // green and breaks, so C ends green.
                    if (answerListBean.isChecked()) {
                        for (String custString : custStrings) {
                            if (custString.equals(answerListBean.getAnswerCode()) && question.getRightAnswer().contains(custString)) {
                                iv_checked.setBackgroundResource(R.mipmap.question_single_true);
                                rl_check.setBackgroundResource(R.drawable.question_answer_shape);
                                tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(118, 190, 61, 1);background:#F1FCE2}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                                break;
                            }
                            iv_checked.setBackgroundResource(R.mipmap.question_error);
                            rl_check.setBackgroundResource(R.drawable.question_answer_error_shape);
                            tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(217, 51, 39, 1);background:#FFF6F6}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        }
                    }
                }
                // Once an answer is stored, the host's analysis panel is shown.
                rlAnalysis.setVisibility(View.VISIBLE);
            } else {
                // Review mode without a stored answer renders selections exactly like answering
                // mode, minus the customer-code marking, since there is no answer to mark.
                if (question.getQuestionType() == 2) {//多选
                    iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                    if (answerListBean.isChecked()) {
                        answerListBean.setSelected(true);
                        iv_checked.setBackgroundResource(R.mipmap.checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape);
                        tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:#FFFBF6}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                    } else {
                        iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                        rl_check.setBackgroundResource(R.drawable.answer_shape2);
                        tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        answerListBean.setSelected(false);
                    }
                    rl_check.setVisibility(View.VISIBLE);
                } else {
                    iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                    rl_check.setBackgroundResource(R.drawable.answer_shape2);
                    tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                    // Same rule as the answering-mode single-choice path: the clicked position
                    // overrides, and both flags are written back to each bean.
                    if (checkedPosition != -1) {
                        if (baseViewHolder.getLayoutPosition() == checkedPosition) {
                            iv_checked.setBackgroundResource(R.mipmap.checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape);
                            tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:#FFFBF6}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                            answerListBean.setSelected(true);
                            answerListBean.setChecked(true);
                        } else {
                            iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape2);
                            tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                            answerListBean.setSelected(false);
                            answerListBean.setChecked(false);
                        }
                    } else {
                        // Before any click, only the bean's checked flag decides the highlight,
                        // because no customer answer exists on this path.
                        if (answerListBean.isChecked()) {
                            iv_checked.setBackgroundResource(R.mipmap.checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape);
                            tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(85,85,5,1);background:#FFFBF6}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        } else {
                            iv_checked.setBackgroundResource(R.mipmap.un_checked_single);
                            rl_check.setBackgroundResource(R.drawable.answer_shape2);
                            tv_title_question.loadDataWithBaseURL(null,WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(42,42,42 1);background:#FFFFFF}</style>"+answerListBean.getAnswerCode()+"."+answerListBean.getAnswer()),"text/html", "utf-8", null);
                        }
                    }
                    rl_check.setVisibility(View.VISIBLE);
                }
            }
        }


        // A new listener is attached on every bind and captures this row's bean and holder. It
        // acts only while the question has no customer answer, so after a single-choice submit,
        // further clicks do nothing.
        tv_title_question1.setOnClickListener(view -> {
            if (question.getCustomerAnswer() == null) {
                if (question.getQuestionType() == 1) {//单选
                    // Storing the position and rebinding all rows clears the previous highlight
                    // and marks this row.
                    checkedPosition = baseViewHolder.getLayoutPosition();
                    notifyDataSetChanged();

                    // The submission carries the batch number from OnlyActivity's static field,
                    // the question id, and a one-element list holding the chosen code.
                    CommitQuestionAnswerResponse commitQuestionAnswerResponse = new CommitQuestionAnswerResponse();
                    commitQuestionAnswerResponse.setBatchNo(OnlyActivity.batchNo);
                    commitQuestionAnswerResponse.setQuestionId(question.getId());
                    ArrayList<String> list = new ArrayList<>();
                    list.add(answerListBean.getAnswerCode());
                    commitQuestionAnswerResponse.setAnswerCodeList(list);
                    mPresenter.getSubmitQuestionAnswer(commitQuestionAnswerResponse);
                    rlAnalysis.setVisibility(View.VISIBLE);
                    // Setting the code marks the question answered: later binds take the
                    // stored-answer paths and the guard above blocks further clicks.
                    question.setCustomerAnswer(answerListBean.getAnswerCode());
                    // Html.fromHtml renders the chosen code in red after the label text.
                    String yourAnswer = "你的答案：<font color=\"#EC1111\">" + answerListBean.getAnswerCode() + "</font>";

                    tv_your_answer.setText(Html.fromHtml(yourAnswer));


                } else if (question.getQuestionType() == 2) {//多选
                    // Multi choice only toggles the flag and rebinds; nothing is submitted from
                    // this handler.
                    answerListBean.setChecked(!answerListBean.isChecked());
                    notifyDataSetChanged();
                }
            }
        });

        // Runs at the end of every bind whatever branch was taken, so the analysis panel becomes
        // visible as soon as any row is bound.
        rlAnalysis.setVisibility(View.VISIBLE);

    }
}
