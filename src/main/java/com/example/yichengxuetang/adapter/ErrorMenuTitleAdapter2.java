/*
 * Lists the subcategories of the error book or of the favourites, each with its name and an orange
 * question count. A flag given to the constructor chooses the wording.
 */
package com.example.yichengxuetang.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.ErrorRedoResponse;

import java.util.List;

/**
 * 错题本/收藏的子分类
 */
public class ErrorMenuTitleAdapter2 extends BaseQuickAdapter<ErrorRedoResponse.DataBean.MenuBean, BaseViewHolder> {
    private final String wrongOrCollect;

    public ErrorMenuTitleAdapter2(int layoutResId, List<ErrorRedoResponse.DataBean.MenuBean> data, String wrongOrCollect) {
        super(layoutResId, data);
        this.wrongOrCollect = wrongOrCollect;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ErrorRedoResponse.DataBean.MenuBean item) {
        baseViewHolder.setText(R.id.tv_title, item.getName());
        // "1" selects the wrong-question wording, so 5 reads "5道错题". Any other value, null
        // included, uses the favourites wording, so 5 reads "已收藏5题".
        String num = "1".equals(wrongOrCollect) ? "<font color=\"#FE8000\">" + item.getQuestionNum() + "</font>道错题"
                : "已收藏<font color=\"#FE8000\">" + item.getQuestionNum() + "</font>题";
        baseViewHolder.setText(R.id.tv_num_ti, Html.fromHtml(num));
    }
}
