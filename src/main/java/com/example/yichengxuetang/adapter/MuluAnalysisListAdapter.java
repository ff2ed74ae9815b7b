/*
 * Draws one group's answer-sheet cells and numbers them across all groups. Each cell is coloured
 * by status, and the question matching AnalysisActivity.lastQuestionId is highlighted. Tapping a
 * cell moves AnalysisActivity's pager to that question, dismisses its popup, records the question
 * id, redraws the grid and finishes SimultionResultActivity.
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
import com.example.yichengxuetang.activitys.questionbankactivitys.AnalysisActivity;
import com.example.yichengxuetang.activitys.questionbankactivitys.SimultionResultActivity;
import com.example.yichengxuetang.application.MyApplication;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.utils.ScreenUtils;

import java.util.List;

public class MuluAnalysisListAdapter extends BaseQuickAdapter<BatchMenuListSimluResponse.DataBean.MenusBean, BaseViewHolder> {
    public static int number;
    /**
     * The count of questions in earlier groups, added to the row position to give the overall
     * number.
     */
    private int size;

    public MuluAnalysisListAdapter(int layoutResId, List<BatchMenuListSimluResponse.DataBean.MenusBean> data, int size, int mNumber) {
        super(layoutResId, data);
        number = mNumber;
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BatchMenuListSimluResponse.DataBean.MenusBean menusBean) {
        TextView tvNum = baseViewHolder.getView(R.id.tv_num);
        // With 10 questions in earlier groups, the item at position 2 shows 2 + 1 + 10 = 13.
        tvNum.setText(baseViewHolder.getLayoutPosition() + 1 + size + "");
        RelativeLayout rlMulu = baseViewHolder.getView(R.id.rl_mulu);
        RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) rlMulu.getLayoutParams(); //取控件当前的布局参数
        // Matches the six-column GridLayoutManager the title adapter attaches.
        linearParams.width =  ScreenUtils.getScreenWidth(getContext()) / 6;// 宽度设为屏幕宽度的六分之一
        rlMulu.setLayoutParams(linearParams); //使设置好的布局参数应用到控件


        // Status 0 gets the grey empty style and 2 the red error style. Every other value gets the
        // green style.
        if (menusBean.getQueationStatus() == 0) {
            tvNum.setBackgroundResource(R.drawable.mulu_empty_shape);
            tvNum.setTextColor(Color.parseColor("#7A7A7A"));
        } else if (menusBean.getQueationStatus() == 2) {
            tvNum.setBackgroundResource(R.drawable.mulu_error_shape);
            tvNum.setTextColor(Color.parseColor("#EF2A2A"));
        } else {
            tvNum.setBackgroundResource(R.drawable.mulu_right_shape);
            tvNum.setTextColor(Color.parseColor("#50AE0C"));

        }

        // Runs after the status styling so the current-question highlight wins. lastQuestionId
        // must be non-null because equals is called on it.
        if (AnalysisActivity.lastQuestionId.equals(menusBean.getQuestionId())) {
            tvNum.setBackgroundResource(R.drawable.mulu_now_shape);
            tvNum.setTextColor(Color.parseColor("#7A7A7A"));
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overall number is read back from the cell text; minus 1 it is the zero-based
                // pager page.
                int index = Integer.parseInt(tvNum.getText().toString());
                AnalysisActivity.mVp.setCurrentItem(index-1);
                AnalysisActivity.showSimul.dismiss();
                AnalysisActivity.lastQuestionId = menusBean.getQuestionId();

                // Rebinding moves the highlight in this grid to the tapped cell.
                notifyDataSetChanged();
                MyApplication.getActivityManager().finishActivity(SimultionResultActivity.class);
            }
        });


    }


}
