package com.example.yichengxuetang.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yichengxuetang.bean.QuestionInfoResponse;
import com.example.yichengxuetang.contract.QuestionBankContract;

import java.util.List;

/**
 * 练习题的选项：作答与解析同 QuestionAnalysisAdapter2
 */
public class QuestionAnswerAdapter extends QuestionAnalysisAdapter2 {

    public QuestionAnswerAdapter(int layoutResId, List<QuestionInfoResponse.DataBean.AnswerListBean> data,
                                 QuestionInfoResponse.DataBean datas, QuestionBankContract.QuestionBankPresenter mPresenter,
                                 RelativeLayout mrl_analysis, TextView tv_your_answer, String questionTitle, int position) {
        super(layoutResId, data, datas, mPresenter, mrl_analysis, tv_your_answer, questionTitle, position);
    }
}
