/*
 * Fills each conversation row with the sender's round avatar, name, latest message text, received
 * time and unread count.
 */
package com.example.yichengxuetang.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.yichengxuetang.R;
import com.google.gson.Gson;
import com.llw.mvplibrary.network.utils.DateUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {
    public MessageListAdapter(int layoutResId, List<Conversation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Conversation conversation) {
        ImageView ivHead = baseViewHolder.getView(R.id.iv_head);
        TextView tvName = baseViewHolder.getView(R.id.tv_name);
        TextView tvContent = baseViewHolder.getView(R.id.tv_content);
        TextView tvTime = baseViewHolder.getView(R.id.tv_time);
        TextView tvMessageCount = baseViewHolder.getView(R.id.tv_message_count);


        // 通过Gson获取最新消息的文本内容
        MessageContent content = conversation.getLatestMessage();
        Gson gson = new Gson();
        // Serializing the latest message content to JSON lets its "content" field be read without
        // casting to a concrete message type. A content type without that field throws
        // JSONException and the row shows empty text.
        String json = gson.toJson(content);
        // If getLatestMessage returns null, Gson yields the text "null", which JSONObject rejects
        // with JSONException, so the row also shows empty text.
        try {
            JSONObject jsonObject = new JSONObject(json);
            tvContent.setText(jsonObject.getString("content"));
        } catch (JSONException e) {
            tvContent.setText("");
            e.printStackTrace();
        }



        tvTime.setText(DateUtil.formatTime(conversation.getReceivedTime()));

        Glide.with(getContext()).load(conversation.getPortraitUrl()).apply(new RequestOptions().circleCrop()).into(ivHead);
        tvName.setText(conversation.getSenderUserName());
        // The count is appended to "" because TextView.setText(int) would treat the number as a
        // string resource id.
        tvMessageCount.setText(conversation.getUnreadMessageCount() + "");


    }

    private interface onItemClickListener {
        public void position();
    }
}
