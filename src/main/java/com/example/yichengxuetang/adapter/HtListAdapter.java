/*
 * Binds each contract's name and creation time into a list row, and opens HtDetailActivity on tap,
 * passing the contract URL under the extra key "htUrl".
 */
package com.example.yichengxuetang.adapter;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.activitys.mineActivitys.HtDetailActivity;
import com.example.yichengxuetang.bean.HtResponse;

import java.util.List;

/**
 * 合同列表，点击查看合同
 */
public class HtListAdapter extends BaseQuickAdapter<HtResponse.DataBean, BaseViewHolder> {
    public HtListAdapter(int layoutResId, List<HtResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HtResponse.DataBean item) {
        helper.setText(R.id.tv_ht_name, item.getContractName());
        helper.setText(R.id.tv_ht_time, item.getCreateTime());
        // The listener is set on every bind, so it always captures the item currently shown in
        // that recycled row.
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), HtDetailActivity.class);
            intent.putExtra("htUrl", item.getContractUrl());
            getContext().startActivity(intent);
        });
    }
}
