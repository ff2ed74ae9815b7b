/*
 * Presenter and view contract for past exam papers: listing papers, starting or resuming an
 * attempt, loading the answer sheet and single questions, submitting answers, pausing, handing in
 * and fetching the score. Every presenter method is a one-line bridge. It builds an ApiService
 * through NetworkApi, passes the call to the inherited request helper and forwards the response to
 * one view method. Every method except the paper list takes an examPastId, which ties the answer
 * sheet, questions, answers, pause, hand-in and score to one paper.
 */
package com.example.yichengxuetang.contract;

import com.example.yichengxuetang.api.ApiService;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ExamResultResponse;
import com.example.yichengxuetang.bean.QuestionResponse;
import com.example.yichengxuetang.bean.TrueTopicInfoResponse;
import com.example.yichengxuetang.bean.TrueTopicResponse;
import com.llw.mvplibrary.mvp.BasePresenter;
import com.llw.mvplibrary.mvp.BaseView;
import com.llw.mvplibrary.network.NetworkApi;

/**
 * 真题：试卷列表、考试、交卷、成绩与解析
 */
public class TrueTopicContract {

    public static class TrueTopicPresenter extends BasePresenter<TrueTopicView> {

        private ApiService api() {
            return NetworkApi.createService(ApiService.class);
        }

        /** 试卷列表 */
        public void geTrueTopic(String classifyId, String courseCode, int examTypes) {
            // examTypes is the only int argument and is sent as given. The paper list arrives in
            // the view's getWallPaper, whose name does not match this request.
            request(api().geTrueTopic(classifyId, courseCode, examTypes), response -> getView().getWallPaper(response));
        }

        /** 开始或继续答题 */
        public void getExamRecord(String examPastId, String paperState) {
            // paperState goes with examPastId to the API, and the result is a QuestionResponse
            // delivered to getAddRecord.
            request(api().getExamRecord(examPastId, paperState), response -> getView().getAddRecord(response));
        }

        /** 答题卡 */
        public void getTrueMulu(String examPastId, String behaviorId) {
            request(api().getTrueMulu(examPastId, behaviorId), response -> getView().getTrueTopicMulu(response));
        }

        /** 题目详情 */
        public void getQuestionInfo(String questionId, String examPastId, String examType, String behaviorId) {
            // behaviorId is the same kind of value getTrueMulu takes. All four arguments go to the
            // API unchanged, and the result reaches getQuestionInfoTrue.
            request(api().getQuestionInfo(questionId, examPastId, examType, behaviorId),
                    response -> getView().getQuestionInfoTrue(response));
        }

        /** 提交一题的答案 */
        public void getQuestionSubmit(String examPastId, String questionId, String answerCode) {
            request(api().getQuestionSubmit(examPastId, questionId, answerCode),
                    response -> getView().getQuestionSubmit(response));
        }

        /** 暂停考试，保存剩余时间 */
        public void getPauseExam(String examPastId, String dropTime) {
            // Single-answer submission, pause and hand-in all report back with
            // CommitSuccessResponse. Each uses its own view method so the view can tell them
            // apart.
            request(api().getPauseExam(examPastId, dropTime), response -> getView().getPauseExam(response));
        }

        /** 交卷 */
        public void getSubmitExam(String examPastId, String examType) {
            request(api().getSubmitExam(examPastId, examType), response -> getView().getSubmitExam(response));
        }

        /** 成绩 */
        public void getExamResult(String examPastId, String examType) {
            request(api().getExamResult(examPastId, examType), response -> getView().getExamResult(response));
        }
    }

    public interface TrueTopicView extends BaseView {
        void getWallPaper(TrueTopicResponse data);

        void getAddRecord(QuestionResponse data);

        void getTrueTopicMulu(BatchMenuListSimluResponse data);

        void getQuestionInfoTrue(TrueTopicInfoResponse data);

        void getQuestionSubmit(CommitSuccessResponse data);

        void getPauseExam(CommitSuccessResponse data);

        void getSubmitExam(CommitSuccessResponse data);

        void getExamResult(ExamResultResponse data);
    }
}
