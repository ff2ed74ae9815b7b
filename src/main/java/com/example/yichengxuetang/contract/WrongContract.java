/*
 * Presenter and view for the wrong-answer book and favourites: fetching question batches, fetching
 * a question list, and sending an exam setting. Each method builds ApiService through NetworkApi,
 * passes the call to the inherited request helper and hands the response to one view method.
 */
package com.example.yichengxuetang.contract;

import com.example.yichengxuetang.api.ApiService;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.ErrorRedoResponse;
import com.example.yichengxuetang.bean.ExamBranchRsponse;
import com.llw.mvplibrary.mvp.BasePresenter;
import com.llw.mvplibrary.mvp.BaseView;
import com.llw.mvplibrary.network.NetworkApi;

/**
 * 错题本与收藏
 */
public class WrongContract {

    public static class WrongPresenter extends BasePresenter<WrongView> {

        private ApiService api() {
            return NetworkApi.createService(ApiService.class);
        }

        public void getExamBatch(String courseType, int examType, String typeId, boolean newBatch) {
            // newBatch is sent as a boolean flag, and the result reaches getExamBranch.
            request(api().getExamBatch(courseType, examType, typeId, newBatch), response -> getView().getExamBranch(response));
        }

        public void getWrong(String busiTypeCode, String wrongOrCollect, String parentId, String batchNo) {
            // All four strings go to the API unchanged, and the list arrives in the view's
            // getWallPaper.
            request(api().getWrong(busiTypeCode, wrongOrCollect, parentId, batchNo), response -> getView().getWallPaper(response));
        }

        public void getExamConfig(String configType, int operate) {
            request(api().getExamConfig(configType, operate), response -> getView().getExamConfig(response));
        }
    }

    public interface WrongView extends BaseView {
        void getExamBranch(ExamBranchRsponse data);

        void getWallPaper(ErrorRedoResponse data);

        void getExamConfig(CommitSuccessResponse data);
    }
}
