/*
 * Binds LivePreviewAdapter and MusicListAdapter into a real RecyclerView in an empty activity and
 * reads the rows they create. Today's lives map liveState 1, 2 and 3 to three different labels.
 * Audio rows color the row whose playStatus is 1 differently from the rest.
 */
package com.example.yichengxuetang.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.LivePreviewResponse;
import com.example.yichengxuetang.bean.SectionDetailResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePreviewAndMusicListAdapterTest {

    /**
     * Each call builds its own activity, so the two lists never share a parent.
     */
    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // measure(0, 0) is an unspecified measure; the fixed 480 by 800 layout then makes the rows
        // exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void bindTodaysLivesAndAudioRows() {
        // Gson's fromJson(String) reads leniently, which accepts the unquoted names and single
        // quotes used here.
        List<LivePreviewResponse.DataBean.TodayLiveListBean> lives = new Gson().fromJson(
                "[{liveName:'第一讲',liveTime:'20:00',liveState:1},{liveName:'串讲',liveTime:'19:30',liveState:2},{liveName:'答疑',liveTime:'14:00',liveState:3}]",
                new TypeToken<List<LivePreviewResponse.DataBean.TodayLiveListBean>>() { }.getType());
        RecyclerView today = list(new LivePreviewAdapter(R.layout.item_live_preview, lives));
        // liveState 1 gives "即将开始", and the start time gets its "开始时间：" prefix.
        assertEquals("第一讲 开始时间：20:00 即将开始", text(today, 0, R.id.tv_live_title) + " " + text(today, 0, R.id.tv_began_time) + " " + text(today, 0, R.id.tv_is_began));
        assertEquals("进入直播", text(today, 1, R.id.tv_is_began));
        assertEquals("观看回放", text(today, 2, R.id.tv_is_began));

        List<SectionDetailResponse.AudioList> audios = new Gson().fromJson(
                "[{sectionName:'第一节',playStatus:1},{sectionName:'第二节',playStatus:0}]",
                new TypeToken<List<SectionDetailResponse.AudioList>>() { }.getType());
        RecyclerView music = list(new MusicListAdapter(R.layout.item_music, audios));
        // The layout of an audio row is a single TextView, so the row itself is cast.
        TextView playing = (TextView) music.getChildAt(0);
        assertEquals("第一节", playing.getText().toString());
        // The row with playStatus 1 is shown in #FEA400; a row with 0 stays black.
        assertEquals(Color.parseColor("#FEA400"), playing.getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) music.getChildAt(1)).getCurrentTextColor());
    }
}
