/*
 * Draws a grid of numbered cells for a practice batch's results, colouring each cell by the
 * question's status, and opens AnalysisActivity for the tapped number. Cell numbers are offset by
 * size, so a slice of the batch keeps its absolute numbering. That number is what the click hands
 * to the next screen.
 */
package com.example.yichengxuetang.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.activitys.questionbankactivitys.AnalysisActivity;
import com.example.yichengxuetang.activitys.questionbankactivitys.SimultionResultActivity;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.example.yichengxuetang.utils.ScreenUtils;

import java.util.List;

/**
 * 练习结果的答题卡：对、错、未做，点题号看该题解析
 */
public class MuluResultListAdapter extends BaseQuickAdapter<BatchMenuListSimluResponse.DataBean.MenusBean, BaseViewHolder> {
    /**
     * Static, so it holds the value from the most recently constructed adapter and is shared by
     * all instances.
     */
    public static int number;
    /**
     * Offset added to each row's 1-based position to form its displayed number.
     */
    private int size;

    public MuluResultListAdapter(int layoutResId, List<BatchMenuListSimluResponse.DataBean.MenusBean> data, int size, int mNumber) {
        super(layoutResId, data);
        number = mNumber;
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BatchMenuListSimluResponse.DataBean.MenusBean menusBean) {
        TextView tvNum = baseViewHolder.getView(R.id.tv_num);
        // The integers are summed first and only then turned into a string: position 4 with size
        // 20 shows "25".
        tvNum.setText(baseViewHolder.getLayoutPosition() + 1 + size + "");
        RelativeLayout rlMulu = baseViewHolder.getView(R.id.rl_mulu);
        RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) rlMulu.getLayoutParams();
        // Each cell is a sixth of the screen width, so six fit across the screen.
        linearParams.width = ScreenUtils.getScreenWidth(getContext()) / 6;
        rlMulu.setLayoutParams(linearParams);
        // Status 0 gets the empty style, 2 the error style, and any other value the right style.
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
        baseViewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), AnalysisActivity.class);
            intent.putExtra("batchNo", SimultionResultActivity.batchNo);
            // Reads back the displayed number, so AnalysisActivity receives the 1-based absolute
            // index, e.g. 25 in the case above.
            intent.putExtra("mvpPosition", Integer.parseInt(tvNum.getText().toString()));
            getContext().startActivity(intent);
        });
    }
}
