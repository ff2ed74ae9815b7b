/*
 * Lists the user's contracts. initData wires the back button to finish(), sets the title and asks
 * MyHtPresenter for the contract list. The presenter answers through the
 * getContractList(HtResponse) callback, which fills the RecyclerView. rv_ht_list is looked up
 * before the request is sent because that callback reads it.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.adapter.HtListAdapter;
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
import com.llw.mvplibrary.mvp.MvpActivity;

import java.util.List;

/**
 * 我的合同列表
 */
public class HtActivity extends MvpActivity<MyHtPresenter> implements MyHtView {
    /**
     * Found in initData and given its adapter later in getContractList.
     */
    private RecyclerView rv_ht_list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ht;
    }

    @Override
    protected MyHtPresenter createPresenter() {
        return new MyHtPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rv_ht_list = findViewById(R.id.rv_ht_list);
        RelativeLayout relativeLayout = findViewById(R.id.rl_left);
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        relativeLayout.setOnClickListener(v -> finish());
        tv_title_top.setText("我的合同");

        // The result comes back through the getContractList(HtResponse) callback below and is not
        // returned here.
        mPresenter.getContractList();


    }

    @Override
    public void getByList(ByResponse response) {

    }

    @Override
    public void getVcLogin(VcLoginResponse response) {

    }

    @Override
    public void getContractList(HtResponse response) {
        // Only a code of 0 is treated as success. Any other code leaves the list as it was, so an
        // earlier list or an empty view stays on screen.
        if (response.getCode() == 0) {
            List<HtResponse.DataBean> dataBeans = response.getData();
            // Each successful response builds a new adapter over the returned beans, using the
            // item_ht_list row layout. It replaces any earlier adapter instead of updating it.
            HtListAdapter htListAdapter = new HtListAdapter(R.layout.item_ht_list, dataBeans);
            // Uses the base activity's context and lays the rows out as a single vertical list.
            rv_ht_list.setLayoutManager(new LinearLayoutManager(context));
            rv_ht_list.setAdapter(htListAdapter);
            htListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getAccountInfo(AccountInfoResponse response) {

    }

    @Override
    public void getAccountInfos(PersonalResponse response) {

    }

    @Override
    public void getFailed(Throwable throwable) {

    }

    @Override
    public void getLogin(GetVcCodeResponse getVcResponse) {

    }

    @Override
    public void getKeepNote(CommitSuccessResponse keepNoteResponse) {

    }

    @Override
    public void getCheckVcCode(CheckVcCodeResponse loginResponse) {

    }


}
