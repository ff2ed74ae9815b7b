/*
 * Pairs a presenter that fetches the live list and a live-room token with the view interface that
 * receives the results. Each presenter method builds the API service through NetworkApi, hands the
 * call to the inherited request helper, and passes the parsed response to the matching view method
 * through getView(). The presenter keeps no state of its own, so its two calls can be made in any
 * order.
 */
package com.example.yichengxuetang.contract;

import com.example.yichengxuetang.api.ApiService;
import com.example.yichengxuetang.bean.LearningCenterResponse;
import com.example.yichengxuetang.bean.LiveBatchInfoResponse;
import com.example.yichengxuetang.bean.LiveBatchListResponse;
import com.example.yichengxuetang.bean.LiveListResponse;
import com.example.yichengxuetang.bean.LivePreviewResponse;
import com.example.yichengxuetang.bean.LiveTokenResponse;
import com.example.yichengxuetang.bean.ShowCourseListResponse;
import com.llw.mvplibrary.mvp.BasePresenter;
import com.llw.mvplibrary.mvp.BaseView;
import com.llw.mvplibrary.network.NetworkApi;

/**
 * 直播：直播列表与进入直播的令牌
 */
public class ShowCourseListContract {

    public static class ShowCourseListPresenter extends BasePresenter<ShowCourseListView> {

        /**
         * Builds the service anew on each call, and nothing is cached here.
         */
        private ApiService api() {
            return NetworkApi.createService(ApiService.class);
        }

        /** 直播列表 */
        public void getLiveList() {
            // Passes the response object unchanged to the view method of the same name.
            request(api().getLiveList(), response -> getView().getLiveList(response));
        }

        /** 进入直播的令牌 */
        public void getLiveToken(String liveId) {
            request(api().getLiveToken(liveId), response -> getView().getLiveToken(response));
        }
    }

    public interface ShowCourseListView extends BaseView {
        void getShowCourseListCenter(ShowCourseListResponse data);

        void getLiveList(LiveListResponse data);

        void getLivePreview(LivePreviewResponse data);

        void getLearningCenter(LearningCenterResponse data);

        void getBatchList(LiveBatchListResponse data);

        void getLiveBatchInfo(LiveBatchInfoResponse data);

        void getLiveToken(LiveTokenResponse data);

        void getFailed(Throwable e);
    }
}
