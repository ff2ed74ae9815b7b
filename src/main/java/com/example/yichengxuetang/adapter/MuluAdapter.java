/*
 * Renders a grid of question-number cells, styling each by its answer status and marking the
 * current question. The current question comes from the static number set by the constructor, and
 * convert compares it with each row's layout position while binding, so the highlight depends on
 * that value being set before rows are drawn.
 */
package com.example.yichengxuetang.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.QuestionMuluResponse;
import com.example.yichengxuetang.utils.ScreenUtils;

import java.util.List;

public class MuluAdapter extends BaseQuickAdapter<QuestionMuluResponse.DataBean.MenusBean, BaseViewHolder> {
    /**
     * Holds the 1-based index of the current question. Because it is static, every instance shares
     * it and each new adapter replaces it.
     */
    public static int number;

    public MuluAdapter(int layoutResId, List<QuestionMuluResponse.DataBean.MenusBean> data, int mNumber) {
        super(layoutResId, data);
        number = mNumber;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionMuluResponse.DataBean.MenusBean menusBean) {
        TextView tvNum = baseViewHolder.getView(R.id.tv_num);
        RelativeLayout rlMulu = baseViewHolder.getView(R.id.rl_mulu);
        // Labels are 1-based positions, so position 0 shows 1.
        tvNum.setText(baseViewHolder.getLayoutPosition() + 1 + "");
        RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) rlMulu.getLayoutParams(); //取控件当前的布局参数
        linearParams.width =  ScreenUtils.getScreenWidth(getContext()) / 6;// 宽度设为屏幕宽度的六分之一
        rlMulu.setLayoutParams(linearParams); //使设置好的布局参数应用到控件


        // A status other than 0, 1 or 2 leaves the background and text color as they already were
        // on the reused view.
        if (menusBean.getQueationStatus() == 0) {
            tvNum.setBackgroundResource(R.drawable.mulu_empty_shape);
        } else if (menusBean.getQueationStatus() == 1) {
            tvNum.setTextColor(Color.parseColor("#5BC111"));
            tvNum.setBackgroundResource(R.drawable.mulu_right_shape);
        } else if (menusBean.getQueationStatus() == 2) {
            tvNum.setBackgroundResource(R.drawable.mulu_error_shape);
            tvNum.setTextColor(Color.parseColor("#EC1111"));
        }


        // This runs after the status styling, so the current cell always overrides it. For
        // example, number 3 matches position 2, the cell labelled 3.
        if (number - 1 == baseViewHolder.getLayoutPosition()) {
            tvNum.setBackgroundResource(R.drawable.mulu_now_shape);
            tvNum.setTextColor(Color.parseColor("#FE8000"));
        }
    }


}
