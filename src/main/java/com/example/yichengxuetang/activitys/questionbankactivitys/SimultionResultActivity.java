/*
 * Shows the result of a practice batch. Accuracy and answer counts come from one request and the
 * answer-card menu from another, both keyed by the batch number from the intent. The two requests
 * are sent together and their callbacks fill separate views, so the order of their answers does
 * not matter. "全部解析" opens AnalysisActivity at the first question of the same batch, while the
 * error-analysis button is hidden. The activity registers itself with the app's activity manager.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.MuluResultTitleAdapter;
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
import com.llw.mvplibrary.mvp.MvpActivity;

/**
 * 练习结果：正确率与答题卡，点题号或“全部解析”看解析
 */
public class SimultionResultActivity extends MvpActivity<QuestionBankContract.QuestionBankPresenter> implements QuestionBankContract.QuestionBankView {
    /**
     * Static, so it is shared across instances and keeps the last opened batch after the screen
     * closes; each initData reassigns it.
     */
    public static String batchNo;

    @Override
    protected QuestionBankContract.QuestionBankPresenter createPresenter() {
        return new QuestionBankContract.QuestionBankPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_true_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //从解析的答题卡跳题时关闭本页
        MyApplication.getActivityManager().addActivity(this);
        batchNo = getIntent().getStringExtra("batchNo");
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("练习结果");
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        // The result layout is shared with the exam result, and its error-analysis button has no
        // use for a practice batch.
        findViewById(R.id.tv_error_analysis).setVisibility(View.GONE);
        findViewById(R.id.tv_all_analysis).setOnClickListener(v -> {
            Intent intent = new Intent(context, AnalysisActivity.class);
            intent.putExtra("batchNo", batchNo);
            // A one-based position; AnalysisActivity subtracts one, so this opens the first
            // question.
            intent.putExtra("mvpPosition", 1);
            startActivity(intent);
        });
        // Both requests use the same batchNo, and their answers arrive in getMuResult and
        // getQuestionMuluSimlu.
        mPresenter.getMuResult(batchNo);
        mPresenter.getQuestionMuluSimlu(batchNo);
    }

    @Override
    public void getMuResult(MuResultResponse data) {
        if (data.getCode() == 0) {
            // Values are shown as the server sends them, with a percent sign appended to the
            // accuracy, so 85 reads "85%".
            MuResultResponse.DataBean result = data.getData();
            ((TextView) findViewById(R.id.tv_score)).setText(result.getAccuracy() + "%");
            ((TextView) findViewById(R.id.tv_result)).setText("答对" + result.getRightCount() + "题  答错"
                    + result.getErrorCount() + "题  未答" + result.getUndoneCount() + "题");
        }
    }

    @Override
    public void getQuestionMuluSimlu(BatchMenuListSimluResponse data) {
        if (data.getCode() == 0) {
            RecyclerView rv_result = findViewById(R.id.rv_result);
            rv_result.setLayoutManager(new LinearLayoutManager(context));
            // The answer card is built from the menu list in the response.
            rv_result.setAdapter(new MuluResultTitleAdapter(R.layout.item_simlu_title, data.getData(), 0));
        }
    }

    /**
     * Failures show nothing, and the result views stay empty.
     */
    @Override
    public void getFailed(Throwable e) {
    }

    /**
     * The remaining contract callbacks are left empty on this screen.
     */
    @Override
    public void getWallPaper(QuestionBankResponse data) {
    }

    @Override
    public void getQuestionInfo(QuestionInfoResponse data) {
    }

    @Override
    public void getQuestionInfoList(QuestionListResponse data) {
    }

    @Override
    public void getQuestionSubmit(CommitSuccessResponse data) {
    }

    @Override
    public void getExamBranch(ExamBranchRsponse data) {
    }

    @Override
    public void getPauseTime(CommitSuccessResponse data) {
    }

    @Override
    public void getLearningCenter(QuestionBankTypeResponse data) {
    }

    @Override
    public void getQuestionCollect(CollectQuestionSuccessResponse data) {
    }

    @Override
    public void getInterrputOnly(InterruptOnlyResponse data) {
    }

    @Override
    public void getQuestionMulu(QuestionMuluResponse data) {
    }
}
