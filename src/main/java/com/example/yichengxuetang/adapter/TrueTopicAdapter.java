/*
 * Binds each real exam paper bean into a BaseQuickAdapter row showing its title, a one-line HTML
 * summary of difficulty, question count and duration, and status markers chosen by the paper state
 * string.
 */
package com.example.yichengxuetang.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.TrueTopicResponse;

import java.util.List;

public class TrueTopicAdapter extends BaseQuickAdapter<TrueTopicResponse.DataBean,BaseViewHolder> {
    public TrueTopicAdapter(int layoutResId, @Nullable List<TrueTopicResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TrueTopicResponse.DataBean paper) {
        TextView tv_title_true_topic=baseViewHolder.getView(R.id.tv_title_true_topic);
        tv_title_true_topic.setText(paper.getExamName());
        TextView tv_state=baseViewHolder.getView(R.id.tv_state);
        TextView tv_waite_do=baseViewHolder.getView(R.id.tv_waite_do);
        TextView tv_goon=baseViewHolder.getView(R.id.tv_goon);
        // Grey vertical bars act as separators padded with non-breaking spaces; difficulty 3, 50
        // questions and 90 minutes give 难度3 | 共50题 | 考试时长90分钟.
        tv_state.setText(Html.fromHtml("难度"+paper.getDegreeDifficulty()+"&nbsp <font color=\"#d3d3d3\">|</font> &nbsp 共"+paper.getQuestionCount()+"题"+"&nbsp <font color=\"#d3d3d3\">|</font> &nbsp 考试时长"+paper.getExamDuration()+"分钟"));
         switch (paper.getPaperState()){//试卷状态：0-未开始1-进行中2-已结束

             // State "0" shows the waiting marker and prefixes the title with five tabs, "1" shows
             // only the continue marker, and "2" hides both; any other value leaves the visibility
             // the recycled row last had.
             case "0":
                 tv_goon.setVisibility(View.INVISIBLE);
                 tv_waite_do.setVisibility(View.VISIBLE);
                 tv_title_true_topic.setText("\t\t\t\t\t"+paper.getExamName());
                 break;
             case "1":
                 tv_goon.setVisibility(View.VISIBLE);
                 tv_waite_do.setVisibility(View.GONE);
                 break;
              case "2":
                   tv_goon.setVisibility(View.GONE);
                   tv_waite_do.setVisibility(View.GONE);
                   break;
         }
    }
}
