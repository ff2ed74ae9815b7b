/*
 * Lists question groups, each titled with its type name and holding a six-column grid backed by a
 * MuluExamResultListAdapter that is created on every bind. menusBefore over the stored list gives
 * each grid the count of questions in the groups before it.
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

public class MuluExamResultTitleAdapter extends BaseQuickAdapter<BatchMenuListSimluResponse.DataBean, BaseViewHolder> {

    private int number;
    private List<BatchMenuListSimluResponse.DataBean> data;

    public MuluExamResultTitleAdapter(int layoutResId, List<BatchMenuListSimluResponse.DataBean> data, int mNumber) {
        super(layoutResId, data);
        number = mNumber;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BatchMenuListSimluResponse.DataBean dataBean) {
        TextView tvSimluTitle = baseViewHolder.getView(R.id.tv_simlu_title);
        RecyclerView rvMuluList = baseViewHolder.getView(R.id.rv_mulu_list);
        tvSimluTitle.setText(dataBean.getTypeName());

        //前面各组的题目数之和
        int menuSize = BatchMenuListSimluResponse.DataBean.menusBefore(data, baseViewHolder.getLayoutPosition());
        // This group's menus, the offset and number are all passed to the result grid's adapter.
        MuluExamResultListAdapter muluAdapter = new MuluExamResultListAdapter(R.layout.item_mulu_list, dataBean.getMenus(), menuSize, number);
        rvMuluList.setLayoutManager(new GridLayoutManager(getContext(), 6));
        rvMuluList.setAdapter(muluAdapter);


    }
}
