/*
 * Lets the user set or change a password. The setType extra picks the mode, the form is checked on
 * the device, and only a form that passes goes to the presenter. The reply comes back through
 * getKeepNote, which shows the server message and closes the screen on code 0; a transport error
 * comes through getFailed as a toast. The other view callbacks belong to the shared contract and
 * are left empty here.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.AccountInfoResponse;
import com.example.yichengxuetang.bean.ByResponse;
import com.example.yichengxuetang.bean.CheckVcCodeResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.GetVcCodeResponse;
import com.example.yichengxuetang.bean.HtResponse;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.example.yichengxuetang.bean.VcLoginResponse;
import com.example.yichengxuetang.contract.MyHtContract.MyHtPresenter;
import com.example.yichengxuetang.contract.MyHtContract.MyHtView;
import com.example.yichengxuetang.utils.ToastUtils;
import com.llw.mvplibrary.mvp.MvpActivity;

/**
 * 设置密码（setType 1）/修改密码（setType 2）
 */
public class ChangePasswordActivity extends MvpActivity<MyHtPresenter> implements MyHtView {

    @Override
    protected MyHtPresenter createPresenter() {
        return new MyHtPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the exact extra "2" means change mode; a missing extra (null) or any other value
        // falls back to set mode, and calling equals on the literal cannot throw on null.
        boolean change = "2".equals(getIntent().getStringExtra("setType"));
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        EditText ed_old_password = findViewById(R.id.ed_old_password);
        EditText ed_password = findViewById(R.id.ed_password);
        EditText ed_password_again = findViewById(R.id.ed_password_again);
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        tv_title_top.setText(change ? "修改密码" : "设置密码");
        ed_old_password.setVisibility(change ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            String password = ed_password.getText().toString().trim();
            if (password.isEmpty()) {
                ToastUtils.showShort(context, "请输入新密码");
            } else if (!password.equals(ed_password_again.getText().toString().trim())) {
                ToastUtils.showShort(context, "两次输入的密码不一致");
            } else {
                // In set mode the old password is passed as null. In change mode it is passed even
                // when empty, because only the new password is checked for emptiness.
                mPresenter.getChangePassword(change ? ed_old_password.getText().toString().trim() : null, password);
            }
        });
    }

    @Override
    public void getKeepNote(CommitSuccessResponse keepNoteResponse) {
        ToastUtils.showShort(context, keepNoteResponse.getMessage());
        // Code 0 counts as success; on any other code the message is still shown and the form
        // stays open for another try.
        if (keepNoteResponse.getCode() == 0) {
            finish();
        }
    }

    @Override
    public void getByList(ByResponse response) {

    }

    @Override
    public void getVcLogin(VcLoginResponse response) {

    }

    @Override
    public void getContractList(HtResponse response) {

    }

    @Override
    public void getAccountInfo(AccountInfoResponse response) {

    }

    @Override
    public void getAccountInfos(PersonalResponse response) {

    }

    @Override
    public void getLogin(GetVcCodeResponse getVcResponse) {

    }

    @Override
    public void getCheckVcCode(CheckVcCodeResponse loginResponse) {

    }

    @Override
    public void getFailed(Throwable throwable) {
        ToastUtils.showShort(context, "网络异常");
    }
}
