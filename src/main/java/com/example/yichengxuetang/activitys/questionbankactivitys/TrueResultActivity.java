/*
 * Shows the score and the answer card of a past-paper exam after it has been handed in, and opens
 * ExamAnalysisActivity for the wrong questions or for all questions. initData closes the exam
 * activity, reads the exam id, behavior id and type from the intent, and sends the result and
 * answer-card requests together. getExamResult records the wrong-answer count that gates the
 * error-analysis button. getTrueTopicMulu stores the answer card in a static list and shows it.
 * Until the result arrives errorCount is 0, so the error button reports that there are no wrong
 * questions.
 */
package com.example.yichengxuetang.activitys.questionbankactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.MuluExamResultTitleAdapter;
import com.example.yichengxuetang.application.MyApplication;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ExamResultResponse;
import com.example.yichengxuetang.bean.QuestionResponse;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.bean.TrueTopicResponse;
import com.example.yichengxuetang.contract.TrueTopicContract;
import com.example.yichengxuetang.utils.ToastUtils;
import com.llw.mvplibrary.mvp.MvpActivity;

import java.util.List;

/**
 * 真题成绩：得分与答题卡，进入错题解析或全部解析
 */
public class TrueResultActivity extends MvpActivity<TrueTopicContract.TrueTopicPresenter> implements TrueTopicContract.TrueTopicView {
    /**
     * A static answer-card list that each successful menu response replaces; it stays set after
     * the screen closes.
     */
    public static List<BatchMenuListSimluResponse.DataBean> dataResult;
    /**
     * Static fields, set again from the intent in each initData.
     */
    public static String examId, examType;
    private String behaviorId;
    /**
     * Zero until getExamResult succeeds.
     */
    private int errorCount;

    @Override
    protected TrueTopicContract.TrueTopicPresenter createPresenter() {
        return new TrueTopicContract.TrueTopicPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_true_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //交卷后考试页面不再返回
        MyApplication.getActivityManager().finishActivity(DoTrueTopicActivity.class);
        Intent intent = getIntent();
        examId = intent.getStringExtra("examId");
        behaviorId = intent.getStringExtra("behaviorId");
        examType = intent.getStringExtra("examType");
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("考试成绩");
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        findViewById(R.id.tv_error_analysis).setOnClickListener(v -> {
            // Zero wrong answers, or no result yet, shows a toast instead of opening an empty
            // analysis.
            if (errorCount == 0) {
                ToastUtils.showShort(context, "没有错题");
            } else {
                // The error button passes "1" as typeAnalysis and the all-analysis button passes
                // "2"; both share the other extras.
                openAnalysis("1");
            }
        });
        findViewById(R.id.tv_all_analysis).setOnClickListener(v -> openAnalysis("2"));
        mPresenter.getExamResult(examId, examType);
        // The answer-card request is keyed by behaviorId, while the result request uses examType.
        mPresenter.getTrueMulu(examId, behaviorId);
    }

    private void openAnalysis(String typeAnalysis) {
        Intent intent = new Intent(context, ExamAnalysisActivity.class);
        intent.putExtra("typeAnalysis", typeAnalysis);
        intent.putExtra("examId", examId);
        intent.putExtra("behaviorId", behaviorId);
        intent.putExtra("examType", examType);
        // A one-based start position, so both analysis modes open at their first question.
        intent.putExtra("mvpPosition", 1);
        startActivity(intent);
    }

    @Override
    public void getExamResult(ExamResultResponse data) {
        if (data.getCode() == 0) {
            ExamResultResponse.DataBean result = data.getData();
            // Kept so the error button can check it; the other values go straight to the views,
            // e.g. score 72 of 100 reads "72/100".
            errorCount = result.getErrorCount();
            ((TextView) findViewById(R.id.tv_exam_name)).setText(result.getExamName());
            ((TextView) findViewById(R.id.tv_score)).setText(result.getScore() + "/" + result.getTotalScore());
            ((TextView) findViewById(R.id.tv_result)).setText("答对" + result.getRightCount() + "题  答错"
                    + result.getErrorCount() + "题  未答" + result.getUndoneCount() + "题  正确率" + result.getAccuracy() + "%");
        }
    }

    @Override
    public void getTrueTopicMulu(BatchMenuListSimluResponse data) {
        if (data.getCode() == 0) {
            // Kept in the static field as well as shown in the list.
            dataResult = data.getData();
            RecyclerView rv_result = findViewById(R.id.rv_result);
            rv_result.setLayoutManager(new LinearLayoutManager(context));
            rv_result.setAdapter(new MuluExamResultTitleAdapter(R.layout.item_simlu_title, dataResult, 0));
        }
    }

    /**
     * The remaining contract callbacks are left empty on this screen.
     */
    @Override
    public void getWallPaper(TrueTopicResponse data) {

    }

    @Override
    public void getAddRecord(QuestionResponse data) {

    }

    @Override
    public void getQuestionInfoTrue(TrueTopicInfoResponse data) {

    }

    @Override
    public void getQuestionSubmit(CommitSuccessResponse data) {

    }

    @Override
    public void getPauseExam(CommitSuccessResponse data) {

    }

    @Override
    public void getSubmitExam(CommitSuccessResponse data) {

    }

    @Override
    public void getFailed(Throwable e) {

    }
}
