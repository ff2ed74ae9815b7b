/*
 * Binds each answer option exactly as its parent adapter does, then sets the visibility of the
 * shared analysis block after every row it binds. The block shows once the question has a customer
 * answer, or always when the screen title is the analysis title.
 */
package com.example.yichengxuetang.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.bean.QuestionInfoResponse;
import com.example.yichengxuetang.contract.QuestionBankContract;

import java.util.List;

/**
 * 练习题的选项：作答与解析同 QuestionAnalysisAdapter2，练习页的解析块在作答后才显示
 */
public class QuestionAnswerAdapter extends QuestionAnalysisAdapter2 {
    /**
     * Its own references to the question, the block and the title, kept for the visibility rule in
     * convert.
     */
    private final QuestionInfoResponse.DataBean question;
    private final RelativeLayout rlAnalysis;
    private final String questionTitle;

    public QuestionAnswerAdapter(int layoutResId, List<QuestionInfoResponse.DataBean.AnswerListBean> data,
                                 QuestionInfoResponse.DataBean question, QuestionBankContract.QuestionBankPresenter mPresenter,
                                 RelativeLayout rlAnalysis, TextView tv_your_answer, String questionTitle, int position) {
        super(layoutResId, data, question, mPresenter, rlAnalysis, tv_your_answer, questionTitle, position);
        this.question = question;
        this.rlAnalysis = rlAnalysis;
        this.questionTitle = questionTitle;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionInfoResponse.DataBean.AnswerListBean answerListBean) {
        super.convert(baseViewHolder, answerListBean);
        // Because this runs for every row, the check repeats on each rebind. For example, an
        // unanswered question under a practice title hides the block, while the same question
        // under the analysis title shows it.
        rlAnalysis.setVisibility(question.getCustomerAnswer() == null && !"解析".equals(questionTitle) ? View.GONE : View.VISIBLE);
    }
}
