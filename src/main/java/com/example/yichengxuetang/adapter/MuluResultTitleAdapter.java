/*
 * Binds one section of a question list: it shows the section's type name and fills a nested
 * six-column grid with a MuluResultListAdapter built from that section's menus. Each nested
 * adapter gets the offset that menusBefore computes from the full section list and this row's
 * position, so question numbers can continue from one section to the next, plus the number given
 * at construction.
 */
package com.example.yichengxuetang.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;

import java.util.List;

public class MuluResultTitleAdapter extends BaseQuickAdapter<BatchMenuListSimluResponse.DataBean, BaseViewHolder> {

    /**
     * Same list reference handed to the base adapter, kept so convert can pass every section to
     * menusBefore.
     */
    private List<BatchMenuListSimluResponse.DataBean> data;
    private int number;

    public MuluResultTitleAdapter(int layoutResId, List<BatchMenuListSimluResponse.DataBean> data,int number) {
        super(layoutResId, data);
        this.number=number;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, BatchMenuListSimluResponse.DataBean item) {
        TextView tv_simlu_title = helper.getView(R.id.tv_simlu_title);
        RecyclerView rv_mulu_list = helper.getView(R.id.rv_mulu_list);
        tv_simlu_title.setText(item.getTypeName());
        //前面各组的题目数之和
        int menuSize = BatchMenuListSimluResponse.DataBean.menusBefore(data, helper.getLayoutPosition());
        MuluResultListAdapter mAdapter = new MuluResultListAdapter(R.layout.item_mulu_list,item.getMenus(),menuSize,number);
        rv_mulu_list.setLayoutManager(new GridLayoutManager(getContext(), 6));
        rv_mulu_list.setAdapter(mAdapter);
    }
}
