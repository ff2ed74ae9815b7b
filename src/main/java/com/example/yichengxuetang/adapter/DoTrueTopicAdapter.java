/*
 * Pages the questions of a past-paper exam in a ViewPager. Each page inflates a fresh view holding
 * the question HTML, a single or multiple choice badge and an answer list. instantiateItem builds
 * these shared parts and then calls bind, which subclasses override. Here bind handles answering:
 * a single-choice tap submits at once, while multiple choices are submitted from the confirm
 * button. Submitting joins the checked answer codes and sends them through the presenter with the
 * static exam id from DoTrueTopicActivity.
 */
package com.example.yichengxuetang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.activitys.questionbankactivitys.DoTrueTopicActivity;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.contract.TrueTopicContract;
import com.example.yichengxuetang.utils.ToastUtils;
import com.example.yichengxuetang.utils.WebViewSeetings;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题考试的题目页：单选点选即提交，多选勾选后确认提交
 */
public class DoTrueTopicAdapter extends PagerAdapter {
    protected ArrayList<TrueTopicInfoResponse.DataBean> list;
    protected Context context;
    protected TrueTopicContract.TrueTopicPresenter mPresenter;
    protected String questionTitle;

    public DoTrueTopicAdapter(ArrayList<TrueTopicInfoResponse.DataBean> list, Context context,
                              TrueTopicContract.TrueTopicPresenter mPresenter, String questionTitle) {
        this.list = list;
        this.context = context;
        this.mPresenter = mPresenter;
        this.questionTitle = questionTitle;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // the pages always reflect the current list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view added in instantiateItem, so removing it undoes that add;
        // isViewFromObject matches on the same identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_vp_exam, null);
        WebView tvTitleQuest = view.findViewById(R.id.tv_quest_title);
        RecyclerView rv_answer_list = view.findViewById(R.id.rv_answer_list);
        TextView choiceType = view.findViewById(R.id.tv_choice_type);
        RelativeLayout rl_anlisy = view.findViewById(R.id.rl_anlisy);
        TextView tv_your_answer = view.findViewById(R.id.tv_your_answer);
        TrueTopicInfoResponse.DataBean dataBean = list.get(position);
        // Without question HTML the web view is left empty.
        if (dataBean.getQuestionPast() != null) {
            tvTitleQuest.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:16px;color:rgba(42, 42, 42, 1);}</style>" + dataBean.getQuestionPast()), "text/html", "utf-8", null);
        }
        // Type 2 is multiple choice; any other value is shown as single choice.
        choiceType.setText(dataBean.getQuestionType() == 2 ? "多选" : "单选");
        choiceType.setTextColor(Color.parseColor("#FFFFFF"));
        choiceType.setBackgroundResource(dataBean.getQuestionType() == 2 ? R.drawable.double_stype_shape : R.drawable.single_stype_shape);
        // The analysis area starts hidden. The answer adapter receives it together with the answer
        // text view and the page position.
        rl_anlisy.setVisibility(View.GONE);
        TrueTopicAnalysisiListAdapter answerAdapter = new TrueTopicAnalysisiListAdapter(R.layout.item_question_list,
                dataBean.getExamAnswersList(), dataBean, mPresenter, rl_anlisy, tv_your_answer, questionTitle, position);
        rv_answer_list.setLayoutManager(new LinearLayoutManager(context));
        rv_answer_list.setAdapter(answerAdapter);
        // bind runs after the answer list is attached and before the page is added, so a subclass
        // can reshape the page first.
        bind(view, dataBean, answerAdapter);
        container.addView(view);
        return view;
    }

    /** 作答：单选点选即提交，多选点确认提交，提交后由页面翻到下一题 */
    protected void bind(View view, TrueTopicInfoResponse.DataBean dataBean, TrueTopicAnalysisiListAdapter answerAdapter) {
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        List<TrueTopicInfoResponse.DataBean.ExamAnswersListBean> answers = answerAdapter.getData();
        boolean multiple = dataBean.getQuestionType() == 2;
        tvConfirm.setVisibility(multiple ? View.VISIBLE : View.GONE);
        // Only taps on the option title view reach the listener below.
        answerAdapter.addChildClickViewIds(R.id.tv_title_question1);
        answerAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            for (int i = 0; i < answers.size(); i++) {
                if (i == position) {
                    // In single choice the tapped option is always checked and the others are
                    // cleared; in multiple choice only the tapped option toggles. For example,
                    // with the first of three options checked, tapping the third leaves only the
                    // third checked in single choice, but the first and third in multiple choice.
                    answers.get(i).setChecked(!multiple || !answers.get(i).isChecked());
                } else if (!multiple) {
                    answers.get(i).setChecked(false);
                }
            }
            answerAdapter.notifyDataSetChanged();
            if (!multiple) {
                // Single choice submits right after the tap, whereas multiple choice waits for the
                // confirm button.
                submit(dataBean, answers);
            }
        });
        tvConfirm.setOnClickListener(v -> submit(dataBean, answers));
    }

    private void submit(TrueTopicInfoResponse.DataBean dataBean, List<TrueTopicInfoResponse.DataBean.ExamAnswersListBean> answers) {
        StringBuilder answerCode = new StringBuilder();
        for (TrueTopicInfoResponse.DataBean.ExamAnswersListBean answer : answers) {
            if (answer.isChecked()) {
                // Checked codes are joined with commas in list order, so codes x and z checked
                // give "x,z" with no leading comma.
                answerCode.append(answerCode.length() == 0 ? "" : ",").append(answer.getAnswerCode());
            }
        }
        // When nothing is checked, a toast is shown and nothing is sent.
        if (answerCode.length() == 0) {
            ToastUtils.showShort(context, "请选择答案");
        } else {
            // The exam id is read from a static field of DoTrueTopicActivity, so it must be set
            // before any answer is submitted.
            mPresenter.getQuestionSubmit(DoTrueTopicActivity.examPastId, dataBean.getQuestionId(), answerCode.toString());
        }
    }
}
