/*
 * The personal-center screen: it shows the account's nickname, avatar and student number, and
 * opens the related settings and info screens. initData finds the views and wires every click, the
 * pull-to-refresh and a token-entry dialog. Each onResume asks the presenter for account info and
 * first shows the student number cached in SpUtils. The presenter answers through getAccountInfos
 * or getFailed, and both stop the refresh spinner. On success the views update and the keys
 * headimg, nickname and studyno are rewritten, which onResume and the avatar viewer read later.
 */
package com.example.yichengxuetang.fragments;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.activitys.learningactivitys.OtherAddressActivity;
import com.example.yichengxuetang.activitys.mineActivitys.ByActivity;
import com.example.yichengxuetang.activitys.mineActivitys.HotlineActivity;
import com.example.yichengxuetang.activitys.mineActivitys.HtActivity;
import com.example.yichengxuetang.activitys.mineActivitys.PersonalActivity;
import com.example.yichengxuetang.activitys.mineActivitys.SecurityCenterActivity;
import com.example.yichengxuetang.activitys.mineActivitys.SetUpActivity;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.PersonalResponse;
import com.example.yichengxuetang.contract.PersonalContract;
import com.example.yichengxuetang.utils.CustomerToastUtils;
import com.example.yichengxuetang.utils.ToastUtils;
import com.llw.mvplibrary.BaseApplication;
import com.llw.mvplibrary.mvp.MvpFragment;
import com.llw.mvplibrary.network.utils.SpUtils;
import com.llw.mvplibrary.network.utils.StatusBarUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.wanglu.photoviewerlibrary.PhotoViewer;

/**
 * 个人中心
 */
public class MineFragment extends MvpFragment<PersonalContract.MyHtPresenter> implements
        PersonalContract.MyHtView {
    /**
     * Assigned in initData and read later by onResume and the presenter callbacks, so those paths
     * rely on initData having run first.
     */
    private TextView tv_id, tv_name_mine;
    private ImageView iv_head_mime;
    private SwipeRefreshLayout sml_swife;

    /**
     * Only when the fragment becomes visible again does this reapply the light status-bar colour
     * and dark icons that initData sets, so the bar matches this screen after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //控件在不可见状态下，不再做过多操作
        if (!hidden) {
            StatusBarUtils.setColor(getActivity(), Color.parseColor("#FFF4E9"));
            StatusBarUtils.setTextDark(getActivity(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so returning from any screen opened here reloads the account
        // data.
        mPresenter.getAccountInfo();
        SpUtils.getSpString(context, "nickname", "");
        // Shows the cached number until the response arrives; with no cached value the label is
        // just the prefix.
        String studyno = SpUtils.getSpString(context, "studyno", "");
        tv_id.setText("我的学号" + studyno);
        // Re-registered on each resume, replacing the previous listener. The URL is read at click
        // time, so it uses whatever getAccountInfos cached most recently.
        iv_head_mime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String headimg = SpUtils.getSpString(context, "headimg", "");
                // Opens a full-screen viewer that starts from the avatar view and loads the same
                // URL into its own image view through Glide.
                PhotoViewer.INSTANCE
                        .setClickSingleImg(headimg, iv_head_mime)
                        .setShowImageViewInterface((targetImageView, url) ->
                                Glide.with((Context) context).load(headimg).into(targetImageView))
                        .start(MineFragment.this);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(getActivity(), Color.parseColor("#FFF4E9"));
        StatusBarUtils.setTextDark(getActivity(), true);
        iv_head_mime = rootView.findViewById(R.id.iv_head_mime);
        ImageView setting = rootView.findViewById(R.id.iv_shezhi);
        TextView tv_security_center = rootView.findViewById(R.id.tv_security_center);
        TextView tv_address_manager = rootView.findViewById(R.id.tv_address_manager);
        TextView tv_hotline = rootView.findViewById(R.id.tv_hotline);
        tv_id = rootView.findViewById(R.id.tv_id);
        TextView tv_open_vip = rootView.findViewById(R.id.tv_open_vip);
        RelativeLayout rl_personal = rootView.findViewById(R.id.rl_personal);
        TextView tv_my_ht = rootView.findViewById(R.id.tv_my_ht);
        TextView tv_by = rootView.findViewById(R.id.tv_by);
        TextView tv_login_other = rootView.findViewById(R.id.login_other);
        sml_swife = rootView.findViewById(R.id.sml_swife);
        tv_name_mine = rootView.findViewById(R.id.tv_name_mine);

        // Only sets the spinner colour; refreshing is stopped in getAccountInfos and getFailed.
        sml_swife.setColorSchemeColors(Color.parseColor("#FE8000"));
        sml_swife.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Triggers the same request as onResume, so both paths finish in the same
                // callbacks.
                mPresenter.getAccountInfo();
            }
        });

        // A missing key reads as 0, so the token entry stays hidden unless whiteList holds a
        // non-zero value.
        int whiteList = SpUtils.getSpInt(context, "whiteList", 0);
        if (whiteList == 0) {
            tv_login_other.setVisibility(View.GONE);
        } else {
            tv_login_other.setVisibility(View.VISIBLE);
        }
        tv_login_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's only content is this EditText, which the positive button reads
                // back.
                final EditText inputServer = new EditText(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("输入用户token").setIcon(R.drawable.defluat_img).setView(inputServer)
                        .setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Overwrites the shared static token with the trimmed input, so later
                        // requests that read BaseApplication.token use it; empty input stores an
                        // empty string, and Cancel leaves the token as it was.
                        BaseApplication.token = inputServer.getText().toString().trim();
                        Log.e("TAGinput", "onClick: token updated");
                    }
                });
                builder.show();
            }
        });
        tv_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the label's full text, so the clipboard gets the "我的学号" prefix along with
                // the number, e.g. "我的学号" plus the studyno value.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_id.getText().toString());
                // The toast is shown first, and its icon and text are then set through static
                // views that CustomerToastUtils exposes.
                CustomerToastUtils.toastShow(context).show();
                CustomerToastUtils.iv_warm.setBackgroundResource(R.mipmap.warm);
                CustomerToastUtils.tv_toast.setText("复制成功");
            }
        });
        rl_personal.setOnClickListener(view -> {
            //用户信息
            startActivity(new Intent(context, PersonalActivity.class));
        });


        tv_my_ht.setOnClickListener(view -> {
            startActivity(new Intent(context, HtActivity.class));
        });
        tv_by.setOnClickListener(view -> {
            startActivity(new Intent(context, ByActivity.class));
        });
        tv_open_vip.setOnClickListener(view -> {
            // The VIP entry only shows a "coming soon" toast and opens no screen.
            ToastUtils.showShort(context, "尽请期待");
        });
        setting.setOnClickListener(view -> {
            //设置
            startActivity(new Intent(context, SetUpActivity.class));
        });
        tv_security_center.setOnClickListener(view -> {
            //安全中心
            startActivity(new Intent(context, SecurityCenterActivity.class));
        });
        tv_address_manager.setOnClickListener(view -> {
            //地址管理
            startActivity(new Intent(context, OtherAddressActivity.class));
        });
        tv_hotline.setOnClickListener(view -> {
            //如何联系我们
            startActivity(new Intent(context, HotlineActivity.class));
        });
    }

    @Override
    protected PersonalContract.MyHtPresenter createPresent() {
        // Creates the presenter that the MvpFragment base stores in mPresenter, which every
        // account-info request uses.
        return new PersonalContract.MyHtPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;

    }

    @Override
    public void getAccountInfos(PersonalResponse wallPaperResponse) {
        // Stops the spinner before checking the code, so a response with a non-zero code still
        // ends the refresh but leaves the views and cache as they were.
        sml_swife.setRefreshing(false);
        if (wallPaperResponse.getCode() == 0) {
            PersonalResponse.DataBean data = wallPaperResponse.getData();
            tv_name_mine.setText(data.getAppNickname());

            // Applies a circle crop to the avatar; the same URL is saved next for the full-screen
            // viewer.
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().circleCrop()).load(data.getAppHeadImage()).into(iv_head_mime);
            SpUtils.putSpString(context, "headimg", wallPaperResponse.getData().getAppHeadImage());
            SpUtils.putSpString(context, "nickname", wallPaperResponse.getData().getAppNickname());
            // Caching the student number lets the next onResume show it before the network
            // answers.
            SpUtils.putSpString(context, "studyno", data.getStudyNo());
            tv_id.setText("我的学号" + data.getStudyNo());
        }
    }

    @Override
    public void getFailed(Throwable e) {
        // A failure only ends the refresh and shows a network-error toast, and the previously
        // shown values stay on screen.
        sml_swife.setRefreshing(false);
        ToastUtils.showShort(context, "网络异常");
    }

    /**
     * Required by the view contract; this screen takes no action on that response.
     */
    @Override
    public void getKeepNote(CommitSuccessResponse commitSuccessResponse) {
    }

    /**
     * A bottom popup from the XPopup library that inflates popup_input_layout; in this code it
     * only logs when shown and dismissed.
     */
    public class InputTpkenPopup extends BottomPopupView {
        /**
         * Keeps the Context passed to the constructor, which is also handed to the parent popup.
         */
        private Context context;

        public InputTpkenPopup(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
        }

        @Override
        protected void onShow() {
            super.onShow();
            Log.e("tag", "知乎评论 onShow");
        }

        @Override
        protected void onDismiss() {
            Log.e("tag", "知乎评论 onDismiss");
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.popup_input_layout;
        }
    }


}
