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

import java.util.ArrayList;
import java.util.Collections;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class MessageListAdapterTest {

    @Test
    public void showsAConversationRow() {
        Conversation conversation = new Conversation();
        conversation.setLatestMessage(TextMessage.obtain("明天八点直播"));
        // The expected time is formatted with the same DateUtil call, so the check does not depend
        // on the clock or time zone.
        conversation.setReceivedTime(1700000000000L);
        conversation.setSenderUserName("王老师");
        conversation.setUnreadMessageCount(3);
        MessageListAdapter adapter = new MessageListAdapter(R.layout.item_message_list,
                Collections.singletonList(conversation));
        // Built on the application context with no activity; layout() gives it its size.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        layout(list);
        View row = list.getChildAt(0);

        assertEquals("王老师", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("明天八点直播", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(DateUtil.formatTime(1700000000000L), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // The unread count is shown as its plain number.
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_message_count)).getText().toString());

        // the row shown again for a conversation whose latest message has no text keeps none of the one before
        Conversation noText = new Conversation();
        noText.setSenderUserName("李老师");
        adapter.setNewInstance(new ArrayList<>(Collections.singletonList(noText)));
        layout(list);
        assertEquals("李老师", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // A conversation with no latest message must give empty content, not fail while binding.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Exact specs of 480 by 800 let the list lay out its rows without a parent.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
