package com.example.yichengxuetang.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.llw.mvplibrary.network.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class MessageListAdapterTest {

    @Test
    public void showsAConversationRow() {
        Conversation conversation = new Conversation();
        conversation.setLatestMessage(TextMessage.obtain("明天八点直播"));
        conversation.setReceivedTime(1700000000000L);
        conversation.setSenderUserName("王老师");
        conversation.setUnreadMessageCount(3);
        MessageListAdapter adapter = new MessageListAdapter(R.layout.item_message_list,
                Collections.singletonList(conversation));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);

        assertEquals("王老师", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("明天八点直播", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(DateUtil.formatTime(1700000000000L), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_message_count)).getText().toString());
    }
}
