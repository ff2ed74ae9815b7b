/*
 * Robolectric tests of LiveListActivity against the app server. They read the rows of the live
 * list, switch state tabs and tap a row's watch button, then check the toast or the Intent that
 * was started. enter() checks that a LiveActivity Intent carries the tapped live's own title, end
 * time and seconds to start, taken from that live's timestamps. A second test logs in with a token
 * whose course has expired and expects no activity to start.
 */
package com.example.yichengxuetang.activitys.learningactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.ServerTest;
import com.example.yichengxuetang.adapter.LiveListItem3Adapter;
import com.example.yichengxuetang.adapter.LiveListItem4Adapter;
import com.example.yichengxuetang.bean.LiveListResponse;
import com.example.yichengxuetang.contract.ShowCourseListContract;
import com.google.gson.Gson;
import com.llw.mvplibrary.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LiveListActivityTest extends ServerTest {

    private static LiveListActivity open() {
        // Waits for at least one row, so callers read a list that is already filled.
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        RecyclerView lives = list.findViewById(R.id.rv_live_list);
        waitUntil(() -> lives.getChildCount() > 0);
        return list;
    }

    private static List<String> titles(LiveListActivity list) {
        RecyclerView lives = list.findViewById(R.id.rv_live_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lives.getChildCount(); i++) {
            // Each entry is the row's title plus its button label, which differs with the live's
            // state.
            titles.add(((TextView) lives.getChildAt(i).findViewById(R.id.tv_title_live)).getText() + " "
                    + ((TextView) lives.getChildAt(i).findViewById(R.id.tv_watch_click)).getText());
        }
        return titles;
    }

    private static void tab(LiveListActivity list, int index) {
        ((RecyclerView) list.findViewById(R.id.rv_live_type)).getChildAt(index).performClick();
        // One idle pass lets the tab's reload land before rows are read.
        waitUntil(() -> true);
    }

    private static void watch(LiveListActivity list, String title) {
        RecyclerView lives = list.findViewById(R.id.rv_live_list);
        // Only laid-out children are searched, and the first row whose title matches exactly is
        // used.
        for (int i = 0; i < lives.getChildCount(); i++) {
            View row = lives.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_title_live)).getText().toString().equals(title)) {
                row.findViewById(R.id.tv_watch_click).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Enters a live from the rows shown: the live room gets that live's own title, end time and seconds to its start. */
    private static void enter(LiveListActivity list, LiveListResponse.DataBean.LiveListBean live) {
        RecyclerView lives = list.findViewById(R.id.rv_live_list);
        waitUntil(() -> lives.getChildCount() > 0);
        watch(list, live.getLiveName());
        // peek leaves the Intent queued; getNextStartedActivity then takes it, so the next enter()
        // sees only its own Intent.
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(live.getLiveName(), intent.getStringExtra("liveTitle"));
        assertEquals(Long.parseLong(live.getEndTimeStamp()), intent.getLongExtra("endtime", 0));
        // Seconds to start come from the start timestamp in milliseconds: a start 1200000 ms away
        // gives 1200. A delta of 5 allows for time that passes during the test.
        assertEquals((Long.parseLong(live.getStartTimeStamp()) - System.currentTimeMillis()) / 1000, intent.getLongExtra("timeStamp", 0), 5);
    }

    @Test
    public void listsTheLivesByStateAndOpensThem() {
        LiveListActivity list = open();
        // The default tab lists three lives in this order, each with a label that matches its
        // state.
        assertEquals(List.of("建设工程经济 直播第一讲 等待开始", "建设工程法规 直播串讲 点击进入", "项目管理 直播答疑 看回放"), titles(list));
        watch(list, "建设工程法规 直播串讲");
        // Entering the live that is on takes its Intent from the queue, so the later checks start
        // fresh.
        waitUntil(() -> shadowOf(list).getNextStartedActivity() != null);
        // Tab index 2 should list two upcoming lives.
        tab(list, 2);
        assertEquals(List.of("建设工程经济 直播第一讲 等待开始", "市政实务 冲刺直播 等待开始"), titles(list));

        // two days away: too early to enter
        watch(list, "市政实务 冲刺直播");
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        // twenty minutes away: its token opens the live room, with the countdown's seconds
        watch(list, "建设工程经济 直播第一讲");
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("live-101-a", live.getStringExtra("access_token"));
        assertEquals("", live.getStringExtra("liveId"));
        assertEquals("建设工程经济 直播第一讲", live.getStringExtra("liveTitle"));
        long seconds = live.getLongExtra("timeStamp", 0);
        // A start about twenty minutes out gives at most 1200 seconds, and more than 1100 after
        // the time the test itself uses.
        assertTrue(seconds > 1100 && seconds <= 1200);
        // its own end time (ninety minutes after its start), not that of the live entered before
        assertEquals(seconds + 90 * 60, (live.getLongExtra("endtime", 0) - System.currentTimeMillis()) / 1000, 5);

        // Tab index 3 holds ended lives; watching one opens the playback screen with that live's
        // file URL.
        tab(list, 3);
        watch(list, "项目管理 直播答疑");
        Intent playback = shadowOf(list).getNextStartedActivity();
        assertEquals(PlaybackUrlActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8787/files/playback-103.mp4", playback.getStringExtra("playbackUrl"));

        // the living live, and the one twenty minutes away, listed under 待直播 or 已结束 enter with their own times
        Gson gson = new Gson();
        // Today's list is fetched straight from the server, so the adapters can be built from
        // known lives.
        LiveListResponse.DataBean today = gson.fromJson(get("api/live/list"), LiveListResponse.class).getData();
        // Going through JSON turns the list beans into the item type that each adapter takes.
        String living = gson.toJson(today.getCentreLiveList().get(0)), soon = gson.toJson(today.getStayLiveList().get(0));
        ShowCourseListContract.ShowCourseListPresenter presenter = new ShowCourseListContract.ShowCourseListPresenter();
        presenter.attach(list);
        RecyclerView lives = list.findViewById(R.id.rv_live_list);
        // The Item3 adapter, built from the stay-list item type, shows the live that is on now;
        // entering it must still use that live's own times.
        lives.setAdapter(new LiveListItem3Adapter(R.layout.item_live_list,
                List.of(gson.fromJson(living, LiveListResponse.DataBean.StayLiveList.class)), presenter, 0));
        enter(list, today.getCentreLiveList().get(0));
        // The end-list adapter holds the upcoming live and then the current one, and each must
        // enter with its own times.
        lives.setAdapter(new LiveListItem4Adapter(R.layout.item_live_list, List.of(
                gson.fromJson(soon, LiveListResponse.DataBean.EndLiveListBean.class),
                gson.fromJson(living, LiveListResponse.DataBean.EndLiveListBean.class)), presenter, 0));
        enter(list, today.getStayLiveList().get(0));
        enter(list, today.getCentreLiveList().get(0));
    }

    @Test
    public void anExpiredCourseOpensNoLive() {
        // A token whose course has expired. It is reset in finally, so later tests run without it.
        BaseApplication.token = "token-lisi";
        try {
            LiveListActivity list = open();
            watch(list, "建设工程法规 直播串讲");
            assertEquals("已过期", ShadowToast.getTextOfLatestToast());
            // After the expired toast, no Intent has been started.
            assertEquals(null, shadowOf(list).peekNextStartedActivity());
        } finally {
            BaseApplication.token = null;
        }
    }
}
