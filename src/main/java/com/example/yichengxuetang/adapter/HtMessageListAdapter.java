/*
 * Binds live-room chat entries into rows showing the nickname, the message text and the sender's
 * avatar, which Glide loads as a circle crop.
 */
package com.example.yichengxuetang.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.zalrerex.sdk.module.ChatEntity;

import java.util.List;

/**
 * 直播间的聊天消息
 */
public class HtMessageListAdapter extends BaseQuickAdapter<ChatEntity, BaseViewHolder> {
    /**
     * Used as Glide's lifecycle scope for avatar loads; kept apart from the adapter's own
     * getContext.
     */
    private final Context context;

    public HtMessageListAdapter(int layoutResId, List<ChatEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatEntity chat) {
        helper.setText(R.id.tv_nickname, chat.getNickname());
        helper.setText(R.id.tv_content, chat.getContent());
        ImageView avatar = helper.getView(R.id.iv_avatar);
        // Glide cancels any earlier load into this ImageView, so a recycled row does not show a
        // stale avatar.
        Glide.with(context).load(chat.getAvatar()).apply(RequestOptions.circleCropTransform()).into(avatar);
    }
}
