/*
 * Pages a ViewPager through a list of question beans for redoing wrong or collected questions,
 * inflating each page from item_vp_exam. Each page shows the stem and analysis in web views, the
 * right answer and the user's answer, and a nested RecyclerView of options driven by
 * ErrorListAdapter. For a multiple-choice question that has no answer yet, a confirm button
 * gathers the checked options and submits them through the presenter. It then writes the answer
 * back into the bean, so the page switches to its answered state. The beans in the shared list are
 * changed in place.
 */
package com.example.yichengxuetang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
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
import com.example.yichengxuetang.activitys.questionbankactivitys.Only2Activity;
import com.example.yichengxuetang.bean.CommitQuestionAnswerResponse;
import com.example.yichengxuetang.bean.QuestionInfoResponse;
import com.example.yichengxuetang.contract.QuestionBankContract;
import com.example.yichengxuetang.utils.ToastUtils;
import com.example.yichengxuetang.utils.WebViewSeetings;
import com.just.agentweb.AgentWebView;

import java.util.ArrayList;

/**
 * 错题重做/收藏的题目页：作答后显示正确答案和解析
 */
public class ErrorRedoAdapter extends PagerAdapter {
    /**
     * Held by reference, not copied; getCount and instantiateItem read it directly, so the caller
     * must call notifyDataSetChanged after changing it.
     */
    private ArrayList<QuestionInfoResponse.DataBean> list;
    private Context context;
    private QuestionBankContract.QuestionBankPresenter mPresenter;
    /**
     * Passed on unchanged to every ErrorListAdapter this pager creates.
     */
    private String questionTitle;

    public ErrorRedoAdapter(ArrayList<QuestionInfoResponse.DataBean> list, Context context,
                            QuestionBankContract.QuestionBankPresenter mPresenter, String questionTitle) {
        this.list = list;
        this.context = context;
        this.mPresenter = mPresenter;
        this.questionTitle = questionTitle;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager drop and rebuild every live page on notifyDataSetChanged,
        // so pages always reflect the current beans, at the cost of reinflating them.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so it can be removed from
        // the container directly.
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
        TextView tvRightAnswer = view.findViewById(R.id.tv_right_answer);
        TextView tv_your_answer = view.findViewById(R.id.tv_your_answer);
        TextView choiceType = view.findViewById(R.id.tv_choice_type);
        AgentWebView tv_anli = view.findViewById(R.id.tv_anli);
        RelativeLayout rl_anlisy = view.findViewById(R.id.rl_anlisy);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        QuestionInfoResponse.DataBean dataBean = list.get(position);
        // The stem is loaded only when present; otherwise the web view stays blank.
        if (dataBean.getQuestion() != null) {
            tvTitleQuest.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:16px;color:rgba(42, 42, 42, 1);}</style>" + dataBean.getQuestion()), "text/html", "utf-8", null);
        }
        tvRightAnswer.setText(Html.fromHtml("正确答案：" + "<font color=\"#50AE0C\">" + dataBean.getRightAnswer() + "</font>"));
        tv_your_answer.setText(Html.fromHtml("你的答案：" + "<font color=\"#EC1111\">" + dataBean.getCustomerAnswer() + "</font>"));
        tv_anli.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(34,34,34,1);}</style>" + dataBean.getAnalysis()), "text/html", "utf-8", null);
        // The analysis block stays hidden while customerAnswer is null, that is, until the
        // question has an answer.
        rl_anlisy.setVisibility(dataBean.getCustomerAnswer() == null ? View.GONE : View.VISIBLE);
        // The option list receives the bean, the presenter, the analysis block, the answer text
        // view, the title and this page's position, so it can act on this page itself.
        ErrorListAdapter errorListAdapter = new ErrorListAdapter(R.layout.item_question_list, dataBean.getAnswerList(), dataBean, mPresenter, rl_anlisy, tv_your_answer, questionTitle, position);
        rv_answer_list.setLayoutManager(new LinearLayoutManager(context));
        rv_answer_list.setAdapter(errorListAdapter);
        // Only type 2 counts as multiple choice; any other value is shown as single.
        boolean multiple = dataBean.getQuestionType() == 2;
        choiceType.setText(multiple ? "多选" : "单选");
        choiceType.setTextColor(Color.parseColor("#FFFFFF"));
        choiceType.setBackgroundResource(multiple ? R.drawable.double_stype_shape : R.drawable.single_stype_shape);
        // Confirm appears only for an unanswered multiple-choice question.
        tvConfirm.setVisibility(multiple && dataBean.getCustomerAnswer() == null ? View.VISIBLE : View.GONE);
        tvConfirm.setOnClickListener(v -> {
            ArrayList<String> answerCodeList = new ArrayList<>();
            for (QuestionInfoResponse.DataBean.AnswerListBean answer : dataBean.getAnswerList()) {
                if (answer.isChecked()) {
                    answerCodeList.add(answer.getAnswerCode());
                }
            }
            // With nothing checked, a toast asks for a choice and nothing is sent.
            if (answerCodeList.size() == 0) {
                ToastUtils.showShort(context, "请选择答案");
                return;
            }
            CommitQuestionAnswerResponse commit = new CommitQuestionAnswerResponse();
            // The batch number and question id come from static fields on Only2Activity, not from
            // this bean.
            commit.setBatchNo(Only2Activity.batchNo);
            commit.setQuestionId(Only2Activity.questionId);
            commit.setAnswerCodeList(answerCodeList);
            // The request is fired and the page updates at once below; the UI does not wait for
            // the server's reply.
            mPresenter.getSubmitQuestionAnswer(commit);
            // Stored as the codes joined by commas, e.g. checked A and C give "A,C"; because pages
            // are rebuilt from the bean, a reinflated page shows this answer with the analysis
            // visible and confirm hidden.
            dataBean.setCustomerAnswer(String.join(",", answerCodeList));
            tv_your_answer.setText(Html.fromHtml("你的答案：" + "<font color=\"#EC1111\">" + dataBean.getCustomerAnswer() + "</font>"));
            rl_anlisy.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.GONE);
            // Rebinds the option rows now that the bean carries an answer.
            errorListAdapter.notifyDataSetChanged();
        });
        container.addView(view);
        return view;
    }
}
