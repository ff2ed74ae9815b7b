/*
 * Binds a list of emoji drawables to item views. For each entry the library calls convert, which
 * puts the drawable into the item's image view, so the layout passed in must contain
 * iv_expression_item.
 */
package com.example.yichengxuetang.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;

import java.util.List;

/**
 * 表情面板
 */
public class ExpressionAdapter extends BaseQuickAdapter<Drawable, BaseViewHolder> {

    public ExpressionAdapter(int layoutResId, List<Drawable> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Drawable expression) {
        ImageView image = helper.getView(R.id.iv_expression_item);
        image.setImageDrawable(expression);
    }
}
