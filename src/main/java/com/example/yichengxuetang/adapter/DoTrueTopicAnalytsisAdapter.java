/*
 * Reuses the exam question page in a read-only form: the confirm button is hidden and no submit
 * listener is attached. When a right answer exists, the page fills in the right answer, the user's
 * answer and the analysis HTML, and shows the analysis area.
 */
package com.example.yichengxuetang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.contract.TrueTopicContract;
import com.example.yichengxuetang.utils.WebViewSeetings;
import com.just.agentweb.AgentWebView;

import java.util.ArrayList;

/**
 * 真题解析页：只读，显示正确答案、你的答案和解析
 */
public class DoTrueTopicAnalytsisAdapter extends DoTrueTopicAdapter {

    public DoTrueTopicAnalytsisAdapter(ArrayList<TrueTopicInfoResponse.DataBean> list, Context context,
                                       TrueTopicContract.TrueTopicPresenter mPresenter, String questionTitle) {
        super(list, context, mPresenter, questionTitle);
    }

    @Override
    protected void bind(View view, TrueTopicInfoResponse.DataBean dataBean, TrueTopicAnalysisiListAdapter answerAdapter) {
        view.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        // Without a right answer the analysis area stays hidden, as the parent left it.
        if (dataBean.getRightAnswer() == null) {
            return;
        }
        TextView tvRightAnswer = view.findViewById(R.id.tv_right_answer);
        TextView tv_your_answer = view.findViewById(R.id.tv_your_answer);
        AgentWebView tv_anli = view.findViewById(R.id.tv_anli);
        // A null customer answer is shown as "未作答".
        String yourAnswer = dataBean.getCustomerAnswer() == null ? "未作答" : dataBean.getCustomerAnswer();
        // The right answer is shown in green and the user's answer in red.
        tvRightAnswer.setText(Html.fromHtml("正确答案：" + "<font color=\"#50AE0C\">" + dataBean.getRightAnswer() + "</font>"));
        tv_your_answer.setText(Html.fromHtml("你的答案：" + "<font color=\"#EC1111\">" + yourAnswer + "</font>"));
        // The analysis HTML gets a 15px style prefix before it is loaded, matching how the
        // question text is loaded.
        tv_anli.loadDataWithBaseURL(null, WebViewSeetings.setWebVIewImage("<style>* {font-size:15px;color:rgba(34,34,34,1);}</style>" + dataBean.getAnalysis()), "text/html", "utf-8", null);
        view.findViewById(R.id.rl_anlisy).setVisibility(View.VISIBLE);
    }
}
