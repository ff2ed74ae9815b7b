/*
 * Binds each question in one section as a numbered cell in a six-column grid and handles taps on
 * it. The shown number is the section offset plus the cell position plus one, and a tap parses
 * that number back to pick a pager page. A tap goes to OnlyActivity when its static pager is set,
 * and to DoTrueTopicActivity otherwise. Those activities' static fields hold the selection that
 * decides which cell is highlighted.
 */
package com.example.yichengxuetang.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.activitys.questionbankactivitys.DoTrueTopicActivity;
import com.example.yichengxuetang.activitys.questionbankactivitys.OnlyActivity;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.utils.ScreenUtils;
import com.example.yichengxuetang.utils.ToastUtils;

import java.util.List;

public class MuluSimluListAdapter extends BaseQuickAdapter<BatchMenuListSimluResponse.DataBean.MenusBean, BaseViewHolder> {

    private int size;
    /**
     * Static, so every new instance overwrites the value that all instances share.
     */
    public static int number;

    public MuluSimluListAdapter(int layoutResId, List<BatchMenuListSimluResponse.DataBean.MenusBean> data, int size,int number) {
        super(layoutResId, data);
        MuluSimluListAdapter.number=number;
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder helper, BatchMenuListSimluResponse.DataBean.MenusBean item) {
        // With an offset of 9, the cell at position 0 reads "10".
        TextView tv_num = helper.getView(R.id.tv_num);
        //用size+layoutPosition
        tv_num.setText((helper.getLayoutPosition() + 1 + size) + "");
        RelativeLayout rl_mulu = helper.getView(R.id.rl_mulu);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rl_mulu.getLayoutParams();
        // One sixth of the screen width, so that six cells fill one row of the grid.
        params.width = ScreenUtils.getScreenWidth(getContext()) / 6;
        rl_mulu.setLayoutParams(params);
        //根据后台返回的数据改变状态
        if (item.getQueationStatus() == 0) {
            // A status of 0 gets the empty style, and any other status gets the filled style.
            tv_num.setBackgroundResource(R.drawable.mulu_empty_shape);
            tv_num.setTextColor(Color.parseColor("#7A7A7A"));
        } else {
            tv_num.setBackgroundResource(R.drawable.login_phone_shape);
            tv_num.setTextColor(Color.parseColor("#FFFFFF"));
        }
        //当前item
        if (OnlyActivity.lastQuestionId.equals(item.getQuestionId())) {
            // Runs after the status styling, so the current question's look replaces it.
            tv_num.setBackgroundResource(R.drawable.mulu_now_shape);
            tv_num.setTextColor(Color.parseColor("#000000"));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the 1-based global number shown in the cell, so "10" moves the pager
                // to page 9.
                int index = Integer.parseInt(tv_num.getText().toString());
                // A non-null OnlyActivity pager decides which activity receives the jump.
                if (OnlyActivity.mVp!=null){
                    // Jumps only when that many questions are already loaded, and otherwise shows
                    // a toast saying questions are loading.
                    if (index<=OnlyActivity.questionList.size()){
                        OnlyActivity.mVp.setCurrentItem(index-1);
                        OnlyActivity.lastQuestionId=item.getQuestionId();
                        OnlyActivity.questionId=item.getQuestionId();
                        if (OnlyActivity.showMuluSimu != null) {
                            OnlyActivity.showMuluSimu.dismiss();
                        }
                        tv_num.setBackgroundResource(R.drawable.mulu_empty_shape);
                        tv_num.setTextColor(Color.parseColor("#7A7A7A"));
                        // Rebinds every cell in this section, so the highlight follows the new
                        // lastQuestionId and replaces the style set just above.
                        notifyDataSetChanged();
                    }else {
                        ToastUtils.showShort(getContext(),"题目加载中");
                    }
                }else {
                    // Takes the same steps on DoTrueTopicActivity's static fields, but with no
                    // loaded-count check first.
                    DoTrueTopicActivity.mVp.setCurrentItem(index-1);
                    DoTrueTopicActivity.lastQuestionId=item.getQuestionId();
                    DoTrueTopicActivity.questionId=item.getQuestionId();
                    if (DoTrueTopicActivity.showMuluSimu != null) {
                        DoTrueTopicActivity.showMuluSimu.dismiss();
                    }
                    tv_num.setBackgroundResource(R.drawable.mulu_empty_shape);
                    tv_num.setTextColor(Color.parseColor("#7A7A7A"));
                    notifyDataSetChanged();
                }

            }
        });
    }
}
