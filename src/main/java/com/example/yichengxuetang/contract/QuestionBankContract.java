/*
 * Pairs the question-bank presenter with its view. Each presenter method wraps one ApiService call
 * in the inherited request helper, and the callback forwards the reply to a single view method,
 * whose name may differ from the request's. ErrorRedoAdapter calls getSubmitQuestionAnswer and
 * does not wait for its reply before updating the page.
 */
package com.example.yichengxuetang.contract;

import com.example.yichengxuetang.api.ApiService;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.bean.CollectQuestionSuccessResponse;
import com.example.yichengxuetang.bean.CommitQuestionAnswerResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ExamBranchRsponse;
import com.example.yichengxuetang.bean.InterruptOnlyResponse;
import com.example.yichengxuetang.bean.MuResultResponse;
import com.example.yichengxuetang.bean.QuestionBankResponse;
import com.example.yichengxuetang.bean.QuestionBankTypeResponse;
import com.example.yichengxuetang.bean.QuestionInfoResponse;
import com.example.yichengxuetang.bean.QuestionListResponse;
import com.example.yichengxuetang.bean.QuestionMuluResponse;
import com.llw.mvplibrary.mvp.BasePresenter;
import com.llw.mvplibrary.mvp.BaseView;
import com.llw.mvplibrary.network.NetworkApi;

/**
 * 题库：练习、错题重做与收藏的做题
 */
public class QuestionBankContract {

    public static class QuestionBankPresenter extends BasePresenter<QuestionBankView> {

        private ApiService api() {
            // Fetched on each call, not cached.
            return NetworkApi.createService(ApiService.class);
        }

        /** 新建或继续一个做题批次 */
        public void getExamBatch(String courseType, int examType, String typeId, boolean newBatch) {
            // The reply goes to getExamBranch; its batchNo is what the batch-keyed calls below
            // take.
            request(api().getExamBatch(courseType, examType, typeId, newBatch), response -> getView().getExamBranch(response));
        }

        public void getQuestionMulu(String batchNo, String typeId) {
            request(api().getQuestionMulu(batchNo, typeId), response -> getView().getQuestionMulu(response));
        }

        public void getQuestionInfo(String batchNo, String questionId) {
            // Fetches a single question by batch and id; the list variant below takes only the
            // batch.
            request(api().getQuestionInfo(batchNo, questionId), response -> getView().getQuestionInfo(response));
        }

        public void getQuestionInfoList(String batchNo) {
            request(api().getQuestionInfoList(batchNo), response -> getView().getQuestionInfoList(response));
        }

        public void getSubmitQuestionAnswer(CommitQuestionAnswerResponse answer) {
            // Replies land in getQuestionSubmit as a CommitSuccessResponse.
            request(api().getSubmitQuestionAnswer(answer), response -> getView().getQuestionSubmit(response));
        }

        public void getQuestionMuluSimlu(String batchNo) {
            // The answer card is delivered as a BatchMenuListSimluResponse, the type whose entries
            // MuluResultListAdapter binds.
            request(api().getQuestionMuluSimlu(batchNo), response -> getView().getQuestionMuluSimlu(response));
        }

        public void getMuResult(String batchNo) {
            request(api().getMuResult(batchNo), response -> getView().getMuResult(response));
        }

        /** 收藏（1）或取消收藏（2） */
        public void getCollectQuestion(String questionId, int operate) {
            // operate is passed through unchecked; the reply goes to getQuestionCollect.
            request(api().getCollectQuestion(questionId, operate), response -> getView().getQuestionCollect(response));
        }

        /** 移出错题本 */
        public void DeleteQuestion(String questionId) {
            // Removal replies arrive at getPauseTime, which shares the CommitSuccessResponse type
            // with submit replies.
            request(api().DeleteQuestion(questionId), response -> getView().getPauseTime(response));
        }
    }

    /**
     * Implementers supply all twelve callbacks; the presenter above routes its replies to nine of
     * them.
     */
    public interface QuestionBankView extends BaseView {
        void getWallPaper(QuestionBankResponse data);

        void getQuestionInfo(QuestionInfoResponse data);

        void getQuestionInfoList(QuestionListResponse data);

        void getQuestionSubmit(CommitSuccessResponse data);

        void getQuestionMuluSimlu(BatchMenuListSimluResponse data);

        void getExamBranch(ExamBranchRsponse data);

        void getPauseTime(CommitSuccessResponse data);

        void getLearningCenter(QuestionBankTypeResponse data);

        void getMuResult(MuResultResponse data);

        void getQuestionCollect(CollectQuestionSuccessResponse data);

        void getInterrputOnly(InterruptOnlyResponse data);

        void getQuestionMulu(QuestionMuluResponse data);
    }
}
