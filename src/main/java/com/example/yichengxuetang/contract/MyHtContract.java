/*
 * Pairs a presenter and a view interface for contracts and account security. Each presenter method
 * asks NetworkApi for an ApiService and hands the call, with a callback, to the inherited request.
 * The callback forwards the reply to one view method. Several calls share a callback, so the view
 * has to remember which request it made.
 */
package com.example.yichengxuetang.contract;

import com.example.yichengxuetang.api.ApiService;
import com.example.yichengxuetang.bean.AccountInfoResponse;
import com.example.yichengxuetang.bean.ByResponse;
import com.example.yichengxuetang.bean.CheckVcCodeResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.GetVcCodeResponse;
import com.example.yichengxuetang.bean.HtResponse;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.example.yichengxuetang.bean.VcLoginResponse;
import com.llw.mvplibrary.mvp.BasePresenter;
import com.llw.mvplibrary.mvp.BaseView;
import com.llw.mvplibrary.network.NetworkApi;

/**
 * 我的合同、账号安全
 */
public class MyHtContract {

    public static class MyHtPresenter extends BasePresenter<MyHtView> {

        /**
         * Called afresh by every request method rather than stored in a field.
         */
        private ApiService api() {
            return NetworkApi.createService(ApiService.class);
        }

        /** 合同列表 */
        public void getContractList() {
            request(api().getContractList(), response -> getView().getContractList(response));
        }

        /** 个人信息 */
        public void getAccountInfo() {
            // Delivers a PersonalResponse to getAccountInfos, not to getAccountInfo.
            request(api().getAccountInfo(), response -> getView().getAccountInfos(response));
        }

        /** 发送验证码 */
        public void getVcResponse(String phone) {
            request(api().getVcResponse(phone), response -> getView().getVcLogin(response));
        }

        /** 校验验证码（修改手机号） */
        public void getCheckVcCode(String phone, String vcCode) {
            request(api().getCheckVcCode(phone, vcCode), response -> getView().getCheckVcCode(response));
        }

        /** 校验验证码（绑定手机号） */
        public void getBindPhone(String phone, String vcCode) {
            // Binding replies arrive at getLogin as a GetVcCodeResponse.
            request(api().getBindPhone(phone, vcCode), response -> getView().getLogin(response));
        }

        /** 修改/绑定手机号 */
        public void getChangePhone(String phone) {
            // Both the phone change and the password change reply through getKeepNote, so the view
            // cannot tell them apart by the callback alone.
            request(api().getChangePhone(phone), response -> getView().getKeepNote(response));
        }

        /** 设置/修改密码 */
        public void getChangePassword(String oldPassword, String password) {
            request(api().getChangePassword(oldPassword, password), response -> getView().getKeepNote(response));
        }
    }

    /**
     * Callbacks are named after the request they answer, except where the presenter notes
     * otherwise.
     */
    public interface MyHtView extends BaseView {
        void getByList(ByResponse response);

        void getVcLogin(VcLoginResponse response);

        void getContractList(HtResponse response);

        void getAccountInfo(AccountInfoResponse response);

        void getAccountInfos(PersonalResponse response);

        void getLogin(GetVcCodeResponse response);

        void getKeepNote(CommitSuccessResponse response);

        void getCheckVcCode(CheckVcCodeResponse response);
    }
}
