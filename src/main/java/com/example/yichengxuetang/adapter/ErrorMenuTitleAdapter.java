/*
 * Binds one top-level menu group of wrong or collected questions: its name, a coloured question
 * count and a nested list of child entries. The wrongOrCollect string given to the constructor
 * picks both the count wording and the exam type passed on. Tapping a child opens Only2Activity
 * for that child's id and name.
 */
package com.example.yichengxuetang.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.activitys.questionbankactivitys.Only2Activity;
import com.example.yichengxuetang.activitys.questionbankactivitys.WrongRedoActivity;
import com.example.yichengxuetang.application.MyApplication;
import com.example.yichengxuetang.bean.ErrorRedoResponse;

import java.util.List;

/**
 * Outer adapter; each row holds its own nested list, driven by ErrorMenuTitleAdapter2.
 */
public class ErrorMenuTitleAdapter extends BaseQuickAdapter<ErrorRedoResponse.DataBean.MenuBean, BaseViewHolder> {
    /**
     * "1" selects the wrong-question wording and exam type 5; any other value selects the
     * collection wording and exam type 6.
     */
    private String wrongOrCollect = "";

    public ErrorMenuTitleAdapter(int layoutResId, List<ErrorRedoResponse.DataBean.MenuBean> data, String wrongOrCollect) {
        super(layoutResId, data);
        this.wrongOrCollect = wrongOrCollect;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ErrorRedoResponse.DataBean.MenuBean menu) {
        TextView tv_title = baseViewHolder.getView(R.id.tv_title);
        TextView tv_num_ti = baseViewHolder.getView(R.id.tv_num_ti);
        RecyclerView childRecyclerView = baseViewHolder.getView(R.id.rv_menu_list);

        View view_fen = baseViewHolder.getView(R.id.view_fen);
        tv_title.setText(menu.getName());
        String num = "";
        // The count is built as HTML so Html.fromHtml can colour the number, e.g. a count of 12
        // shows as "12道错题" with 12 in orange.
        if (wrongOrCollect.equals("1")) {
            num = "<font color=\"#FE8000\">" + menu.getQuestionNum() + "</font>道错题";
        } else {
            num = "已收藏<font color=\"#FE8000\">" + menu.getQuestionNum() + "</font>题";
        }
        tv_num_ti.setText(Html.fromHtml(num));
        // The nested list is hidden only when the group's children list is null; an empty list
        // still leaves it visible.
        if (menu.getChildren() != null)
            childRecyclerView.setVisibility(View.VISIBLE);
        else
            childRecyclerView.setVisibility(View.GONE);
        // A new child adapter and layout manager are built on every bind, so a recycled row does
        // not keep a previous group's children.
        ErrorMenuTitleAdapter2 childAdapter = new ErrorMenuTitleAdapter2(R.layout.item_error_menu_title2, menu.getChildren(), wrongOrCollect);
        childRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.mContext));
        childRecyclerView.setAdapter(childAdapter);
        childAdapter.notifyDataSetChanged();
        // position indexes menu.getChildren(), the same list the child adapter shows.
        childAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Both branches send the same extras except examType: 5 for wrong questions and 6
                // for collected ones. courseType comes from a static field of WrongRedoActivity.
                if (wrongOrCollect.equals("1")) {
                    Intent intent = new Intent(MyApplication.mContext, Only2Activity.class);
                    intent.putExtra("typeId", menu.getChildren().get(position).getId());
                    intent.putExtra("examType", 5);
                    intent.putExtra("courseType", WrongRedoActivity.busiTypeCode);
                    intent.putExtra("questionTitle", menu.getChildren().get(position).getName());
                    intent.putExtra("wrongOrCollect", wrongOrCollect);
                    getContext().startActivity(intent);
                } else {//收藏
                    Intent intent = new Intent(MyApplication.mContext, Only2Activity.class);
                    intent.putExtra("typeId", menu.getChildren().get(position).getId());
                    intent.putExtra("examType", 6);
                    intent.putExtra("courseType", WrongRedoActivity.busiTypeCode);
                    intent.putExtra("questionTitle", menu.getChildren().get(position).getName());
                    intent.putExtra("wrongOrCollect", wrongOrCollect);
                    getContext().startActivity(intent);
                }

            }
        });

    }
}
