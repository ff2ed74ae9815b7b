/*
 * Account security screen that shows the avatar and nickname, and whether a phone number is bound
 * and a password is set. On every resume it asks the presenter for account info. getAccountInfos
 * stores the profile in data, and both response handlers set the phone and password row labels
 * from the same null checks. The two row clicks read data, so they do nothing until a profile has
 * arrived; they then open the phone or password screen with a mode extra chosen by those same
 * checks.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.AccountInfoResponse;
import com.example.yichengxuetang.bean.ByResponse;
import com.example.yichengxuetang.bean.CheckVcCodeResponse;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.GetVcCodeResponse;
import com.example.yichengxuetang.bean.HtResponse;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.example.yichengxuetang.bean.VcLoginResponse;
import com.example.yichengxuetang.contract.MyHtContract;
import com.example.yichengxuetang.utils.ToastUtils;
import com.llw.mvplibrary.mvp.MvpActivity;
import com.llw.mvplibrary.network.utils.SpUtils;

public class SecurityCenterActivity extends MvpActivity<MyHtContract.MyHtPresenter> implements MyHtContract.MyHtView {
    private ImageView iv_head;
    private TextView tv_name, tv_sex, tv_wx_name, tv_name_;
    /**
     * Profile from the last successful getAccountInfos; it is null until then, and the click
     * handlers return early while it is.
     */
    private PersonalResponse.DataBean data;

    @Override
    protected MyHtContract.MyHtPresenter createPresenter() {
        return new MyHtContract.MyHtPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SpUtils.getSpString(context, "headimg", "");
        SpUtils.getSpString(context, "nickname", "");

        RelativeLayout rl_left = findViewById(R.id.rl_left);
        RelativeLayout rl = findViewById(R.id.rl);
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_wx_name = findViewById(R.id.tv_wx_name);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_name_ = findViewById(R.id.tv_name_);
        tv_sex = findViewById(R.id.tv_sex);
        rl_left.setOnClickListener(v -> finish());
        tv_title_top.setText("账号安全中心");
        // A non-null mobile means changing the number: mode "1" with the current phone passed
        // along. Otherwise mode "2" binds a new number.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(context, CheckFirstActivity.class);
                if (data.getMobile() != null) {
                    //更换手机号
                    intent.putExtra("settype", "1");
                    intent.putExtra("phone", data.getMobile());
                } else {
                    //绑定手机号
                    intent.putExtra("settype", "2");
                }
                startActivity(intent);
            }
        });
        // The tv_sex row carries the password action. It needs a bound phone, then sends mode "1"
        // when no password exists and "2" when one does, with the phone in both cases.
        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                if (data.getMobile() != null) {
                    if (data.getPassword() == null) {
                        Intent intent = new Intent(context, ChangePasswordActivity.class);
                        intent.putExtra("setType", "1");
                        intent.putExtra("phone", data.getMobile());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ChangePasswordActivity.class);
                        intent.putExtra("setType", "2");
                        intent.putExtra("phone", data.getMobile());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showShort(context, "请先绑定手机号");
                }
            }
        });
    }

    /**
     * The empty callbacks in this class are required by MyHtView but have no role on this screen.
     */
    @Override
    public void getByList(ByResponse wallPaperResponse) {

    }

    @Override
    public void getLogin(GetVcCodeResponse wallPaperResponse) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh on each resume so the labels reflect a number bound or a password set on the
        // screens opened from here.
        mPresenter.getAccountInfo();
    }

    @Override
    public void getVcLogin(VcLoginResponse wallPaperResponse) {

    }

    @Override
    public void getCheckVcCode(CheckVcCodeResponse checkVcCodeResponse) {

    }

    @Override
    public void getContractList(HtResponse wallPaperResponse) {

    }

    @Override
    public void getFailed(Throwable e) {

    }

    /**
     * Updates only the phone and password rows; the avatar, nickname and data come from
     * getAccountInfos. A missing mobile puts the mulu_error drawable at the right end of tv_name,
     * and a present one clears all of its drawables.
     */
    @Override
    public void getAccountInfo(AccountInfoResponse wallPaperResponse) {
        if (wallPaperResponse.getCode() == 0) {
            AccountInfoResponse.DataBean data = wallPaperResponse.getData();
            if (data.getMobile() != null) {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_name_.setText("更换手机号");
            } else {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.mulu_error), null);
                tv_name_.setText("绑定手机号");
            }
            if (data.getPassword() != null) {
                tv_sex.setText("修改密码");
            } else {
                tv_sex.setText("设置密码");
            }
        }
    }

    @Override
    public void getAccountInfos(PersonalResponse wallPaperResponse) {
        if (wallPaperResponse.getCode() == 0) {
            data = wallPaperResponse.getData();
            Glide.with(context).load(data.getAppHeadImage())
                    .apply(RequestOptions.circleCropTransform())
                    .into(iv_head);
            tv_wx_name.setText(data.getAppNickname());
            if (data.getMobile() != null) {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_name_.setText("更换手机号");
            } else {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.mulu_error), null);
                tv_name_.setText("绑定手机号");
            }
            if (data.getPassword() != null) {
                tv_sex.setText("修改密码");
            } else {
                tv_sex.setText("设置密码");
            }
        }
    }

    @Override
    public void getKeepNote(CommitSuccessResponse wallPaperResponse) {

    }
}
