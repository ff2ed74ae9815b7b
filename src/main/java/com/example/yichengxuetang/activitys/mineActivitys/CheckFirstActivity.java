/*
 * Runs the screen that binds a phone number or changes the current one, depending on the "settype"
 * intent extra. initData builds the UI for the chosen mode and keeps the phone and code fields
 * mirrored in the phone and vcCode fields. It also wires a 60-second resend countdown and the two
 * buttons to the presenter. Submitting checks the number format and that a code is present. It
 * then calls getCheckVcCode or getBindPhone, and the getLogin and getCheckVcCode callbacks move on
 * to getChangePhone when their code is 0. getKeepNote shows the final result and closes the page
 * on success.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.example.yichengxuetang.utils.CustomerToastUtils;
import com.example.yichengxuetang.utils.PhoneFormatCheckUtils;
import com.example.yichengxuetang.utils.RegexUtils;
import com.example.yichengxuetang.utils.ToastUtils;
import com.llw.mvplibrary.mvp.MvpActivity;

/**
 * 修改/绑定手机号页面
 */
public class CheckFirstActivity extends MvpActivity<MyHtPresenter> implements MyHtView {
    private TextView tv_get_vc_code, tv_login_sure;
    /**
     * phone is the number every request uses. Both phone fields' watchers overwrite it, so
     * whichever field was edited last wins. vcCode mirrors the code field.
     */
    private String phone = "", vcCode = "";
    private ImageView iv_fork;
    private EditText ed_phone, ed_phone_new, ed_vc_code;
    private TextView tv_login_register;
    private String settype;
    private View v3;
    private int loginType;
    private CountDownTimer countDownTimer;
    private boolean isfirst;


    @Override
    public int getLayoutId() {
        return R.layout.activity_check_first;
    }

    @Override
    protected MyHtPresenter createPresenter() {
        return new MyHtPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        settype = intent.getStringExtra("settype");
        String currentPhone = intent.getStringExtra("phone");

        RelativeLayout relativeLayout = findViewById(R.id.rl_left);
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_get_vc_code = findViewById(R.id.tv_get_vc_code);
        tv_login_sure = findViewById(R.id.tv_login_sure);
        iv_fork = findViewById(R.id.iv_fork);
        ed_phone = findViewById(R.id.ed_phone);
        ed_phone_new = findViewById(R.id.ed_phone_new);
        v3 = findViewById(R.id.v3);
        ed_vc_code = findViewById(R.id.ed_vc_code);
        tv_login_register = findViewById(R.id.tv_login_register);
        relativeLayout.setOnClickListener(v -> finish());
        // Only "2" gives the single empty field for binding. Any other value pre-fills the current
        // number and keeps the second field visible.
        if (settype.equals("2")) {
            tv_title_top.setText("绑定手机号");
            tv_login_register.setText("请输入手机号");
            ed_phone_new.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);

        } else {
            tv_title_top.setText("修改手机号");
            tv_login_register.setText("请输入原手机号");
            ed_phone.setText(currentPhone);
            // The watcher on ed_phone is attached further down, so the setText above does not
            // reach it. Without this line phone would stay empty until the user typed.
            phone = currentPhone;
            // The watcher did not run for the pre-filled number, so the resend button's enabled
            // colour is set by hand.
            tv_get_vc_code.setTextColor(Color.parseColor("#FE8000"));
            // TYPE_NULL stops keyboard input, so the original number stays as passed in the
            // intent.
            ed_phone.setInputType(InputType.TYPE_NULL);
        }

        // Clearing the text also fires the code watcher, which hides this button again and
        // restores the inactive submit background.
        iv_fork.setOnClickListener(v -> {
            vcCode = "";
            ed_vc_code.setText("");
        });

        //60秒验证码倒计时，每秒刷新一次按钮文字
        countDownTimer = new CountDownTimer(60000, 1000) {
            // Integer division truncates the seconds, e.g. 42,700 ms left shows 42. Disabling on
            // every tick keeps the button unpressable until onFinish re-enables it.
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_vc_code.setText("重新发送(" + millisUntilFinished / 1000 + "S)");
                tv_get_vc_code.setEnabled(false);
                tv_get_vc_code.setTextColor(Color.parseColor("#C7C7C7"));
            }

            @Override
            public void onFinish() {
                tv_get_vc_code.setEnabled(true);
                tv_get_vc_code.setText("获取验证码");
                tv_get_vc_code.setTextColor(Color.parseColor("#FE8000"));
            }
        };

        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                phone = s.toString();
                // The colour is only a hint. The click handlers run their own checks on phone.
                if (PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
                    tv_get_vc_code.setTextColor(Color.parseColor("#FE8000"));
                } else {
                    tv_get_vc_code.setTextColor(Color.parseColor("#C7C7C7"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed_phone_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                phone = s.toString();
                if (PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
                    tv_get_vc_code.setTextColor(Color.parseColor("#FE8000"));
                } else {
                    tv_get_vc_code.setTextColor(Color.parseColor("#C7C7C7"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed_vc_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                vcCode = s.toString();
                // Any non-empty text, even spaces, switches to the active look. The submit handler
                // trims before it counts the length.
                if (vcCode.length() > 0) {
                    iv_fork.setVisibility(View.VISIBLE);
                    tv_login_sure.setBackgroundResource(R.drawable.login_phone_shape);
                } else {
                    tv_login_sure.setBackgroundResource(R.drawable.unlogin_shape);
                    iv_fork.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


//获取验证码
        tv_get_vc_code.setOnClickListener(v -> {
            // This uses RegexUtils.isBasePhone, a different check from the colour hint and the
            // submit button, so the colour and acceptance can disagree. The countdown starts
            // before the request is sent.
            if (RegexUtils.isBasePhone(phone)) {
                countDownTimer.start();
                mPresenter.getVcResponse(phone);
                // Focus moves to the code field so the user can type the code right away.
                ed_vc_code.setFocusable(true);
                ed_vc_code.setFocusableInTouchMode(true);
                ed_vc_code.requestFocus();
            } else {
                ToastUtils.showShort(this, getString(R.string.input_correct_phone));
            }
        });

        //确认提交
        tv_login_sure.setOnClickListener(v -> {
            // Checks run in order: number format, then a non-blank code, then the mode. Only "1"
            // goes through code verification; every other value binds directly.
            if (PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
                if (vcCode.trim().length() > 0) {
                    if (settype.equals("1")) {
                        loginType = 1;
                        mPresenter.getCheckVcCode(phone, vcCode);
                        // In change mode the original-number field gets normal text input back
                        // once the code is submitted.
                        ed_phone.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        mPresenter.getBindPhone(phone, vcCode);
                    }

                } else {
                    ToastUtils.showShort(this, getString(R.string.vccode_rule));
                }
            } else {
                ToastUtils.showShort(this, getString(R.string.input_phone));
            }
        });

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

    /**
     * Request errors are not handled here: nothing is shown and a running countdown keeps going.
     */
    @Override
    public void getFailed(Throwable throwable) {

    }

    @Override
    public void getLogin(GetVcCodeResponse getVcResponse) {
        // Code 0 chains straight into getChangePhone with whatever number phone holds now. Any
        // other code shows a short toast.
        if (getVcResponse.getCode() == 0) {
            mPresenter.getChangePhone(phone);
        } else {
            ToastUtils.showShort(this, "验证失败");
        }
    }

    @Override
    public void getKeepNote(CommitSuccessResponse keepNoteResponse) {
        // On code 0 the custom toast is shown first and its static text view is then given the
        // server message, after which the page closes. Otherwise the message goes to a standard
        // toast.
        if (keepNoteResponse.getCode() == 0) {
            CustomerToastUtils.toastShow(context).show();
            CustomerToastUtils.tv_toast.setText(keepNoteResponse.getMessage());
            finish();
        } else {
            ToastUtils.showShort(context, keepNoteResponse.getMessage());
        }
    }

    @Override
    public void getAccountInfos(PersonalResponse response) {

    }

    @Override
    public void getCheckVcCode(CheckVcCodeResponse loginResponse) {
        // Only code 0 moves on. Other codes get no feedback from this callback.
        if (loginResponse.getCode() == 0) {
            mPresenter.getChangePhone(phone);

        }
    }


}
