/*
 * Pairs a presenter and a view for reading and editing the profile. The presenter sends each
 * request through the inherited request helper, and the reply goes to getAccountInfos or
 * getKeepNote.
 */
package com.example.yichengxuetang.contract;

import com.example.yichengxuetang.api.ApiService;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.llw.mvplibrary.mvp.BasePresenter;
import com.llw.mvplibrary.mvp.BaseView;
import com.llw.mvplibrary.network.NetworkApi;

/**
 * 个人信息
 */
public class PersonalContract {

    /**
     * Shares its simple name with MyHtContract's presenter, so imports must pick the right outer
     * class.
     */
    public static class MyHtPresenter extends BasePresenter<MyHtView> {

        /** 个人信息 */
        public void getAccountInfo() {
            request(NetworkApi.createService(ApiService.class).getAccountInfo(),
                    response -> getView().getAccountInfos(response));
        }

        /** 修改个人信息，为空的项不改 */
        public void getPersonal(String nickname, String headImage, String birthday, String sex,
                                String province, String city) {
            // All six fields are sent as strings, sex included.
            request(NetworkApi.createService(ApiService.class)
                            .getPersonal(nickname, headImage, birthday, sex, province, city),
                    response -> getView().getKeepNote(response));
        }
    }

    public interface MyHtView extends BaseView {
        void getAccountInfos(PersonalResponse response);

        void getKeepNote(CommitSuccessResponse response);
    }
}
