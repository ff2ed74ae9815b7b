/*
 * Edits the user's nickname. The field starts with the changename extra, and a trimmed, non-empty
 * value is sent to the presenter's profile update. The server reply arrives in getKeepNote, which
 * shows its message and closes the screen on code 0.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.example.yichengxuetang.contract.PersonalContract;
import com.example.yichengxuetang.utils.ToastUtils;
import com.llw.mvplibrary.mvp.MvpActivity;

/**
 * 修改昵称
 */
public class chnageNameActivity extends MvpActivity<PersonalContract.MyHtPresenter> implements PersonalContract.MyHtView {

    @Override
    protected PersonalContract.MyHtPresenter createPresenter() {
        return new PersonalContract.MyHtPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chnage_name;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        EditText ed_name = findViewById(R.id.ed_name);
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        tv_title_top.setText("修改昵称");
        // A missing extra gives null, which leaves the field empty.
        ed_name.setText(getIntent().getStringExtra("changename"));
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            String name = ed_name.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtils.showShort(context, "请输入昵称");
            } else {
                // Only the nickname is passed; the other five profile arguments are all null.
                mPresenter.getPersonal(name, null, null, null, null, null);
            }
        });
    }

    @Override
    public void getAccountInfos(PersonalResponse response) {

    }

    @Override
    public void getKeepNote(CommitSuccessResponse response) {
        ToastUtils.showShort(context, response.getMessage());
        // Any non-zero code keeps the screen open so the name can be edited and saved again.
        if (response.getCode() == 0) {
            finish();
        }
    }

    @Override
    public void getFailed(Throwable e) {
        ToastUtils.showShort(context, "网络异常");
    }
}
