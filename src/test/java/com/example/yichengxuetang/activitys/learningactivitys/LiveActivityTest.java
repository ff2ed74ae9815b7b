/*
 * Robolectric tests of LiveActivity against the app server and the live server, which
 * LiveServerTest starts before each test. Each test opens the room through open(), which passes
 * the same extras the live list sends. open() then waits for the teacher name and for the live
 * server to take the member in. The tests drive the room with clicks, server pushes and other
 * members, and read the effects from views, the chat adapter, toasts and the danmaku clock. Any
 * room still open is finished after each test.
 */
package com.example.yichengxuetang.activitys.learningactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.ServerTest;
import com.example.yichengxuetang.adapter.HtMessageListAdapter;
import com.example.yichengxuetang.utils.FlyHeartView;
import com.zalrerex.sdk.HtLifeLiveSdk;
import com.zalrerex.sdk.LiveServerTest;
import com.zalrerex.sdk.module.ChatEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveActivityTest extends ServerTest {
    private ActivityController<LiveActivity> controller;

    @Before
    public void startLiveServer() {
        LiveServerTest.liveServer();
    }

    @After
    public void closeTheRoom() {
        // A room that a test already finished, by the close button or by live.finish(), is not
        // finished again.
        if (controller != null && !controller.get().isFinishing()) {
            controller.get().finish();
        }
    }

    /** Opens the live room the way the live list does, and waits until it shows the teacher and the server has it. */
    private LiveActivity open(String token, String liveId, long secondsToStart, long endtime) {
        // Either the token or the liveId identifies the live. timeStamp is the number of seconds
        // until the start, and endtime is an absolute time in milliseconds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("access_token", token).putExtra("liveId", liveId).putExtra("liveTitle", "直播课")
                .putExtra("timeStamp", secondsToStart).putExtra("endtime", endtime);
        controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity live = controller.get();
        // A non-empty teacher name shows that the room's info has come back and been shown.
        waitUntil(() -> text(live, R.id.tv_teacher_name).length() > 0);
        LiveServerTest.untilTakenIn();
        return live;
    }

    private static String text(LiveActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    private static boolean shown(LiveActivity live, int id) {
        return live.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The chat list's messages. */
    private static List<String> messages(LiveActivity live) {
        RecyclerView list = live.findViewById(R.id.rv_message_list);
        List<String> messages = new ArrayList<>();
        // Reads the adapter's data rather than its child views, so messages that are not laid out
        // still count.
        for (ChatEntity chat : ((HtMessageListAdapter) list.getAdapter()).getData()) {
            messages.add(chat.getContent());
        }
        return messages;
    }

    @Test
    public void opensFromALiveIdAndFromATokenAndFollowsTheTeacher() {
        long inAnHour = System.currentTimeMillis() + 3600_000;
        // Opened by liveId with no token; the live starts now and ends in an hour.
        LiveActivity live = open(null, "102", 0, inAnHour);
        assertEquals("李老师", text(live, R.id.tv_teacher_name));
        assertEquals("直播课", text(live, R.id.tv_live_title));
        // the live has started and the camera is on: no "no video" cover
        waitUntil(() -> !shown(live, R.id.rl_no_video));
        assertFalse(shown(live, R.id.rl_teacher_no));
        // opened by liveId, the chat, join and viewer listeners are set too
        LiveServerTest.member("live-102-b", new ArrayList<>()).emit("chat:send", new JSONObject(java.util.Map.of("content", "欢迎")));
        waitUntil(() -> messages(live).contains("欢迎") && text(live, R.id.tv_join_name).equals("学员戊进入直播间")
                && text(live, R.id.tv_member_num).equals("2观看"));
        live.finish();

        // Opened by token with 1200 seconds to go, so the countdown reads 00:20:00 in hh:mm:ss.
        LiveActivity waiting = open("live-101-a", "", 1200, inAnHour);
        assertEquals("王老师", text(waiting, R.id.tv_teacher_name));
        assertTrue(shown(waiting, R.id.rl_count_time));
        waitUntil(() -> text(waiting, R.id.tv_count_down).equals("直播开始倒计时：00:20:00"));
        // live:start hides the countdown. live:stop then brings back the teacher-absent cover, not
        // the live-over one, while the end time is still an hour away.
        LiveServerTest.push(101, "live:start", "{}");
        waitUntil(() -> !shown(waiting, R.id.rl_count_time) && !shown(waiting, R.id.rl_teacher_no));
        LiveServerTest.push(101, "live:stop", "{}");
        waitUntil(() -> shown(waiting, R.id.rl_teacher_no));
        assertFalse(shown(waiting, R.id.rl_live_over));
    }

    @Test
    public void chatsWithTextAndExpressionsAndShowsOthersAsDanmaku() {
        LiveActivity live = open("live-101-a", "", 0, 0);
        // Waits for the two messages the room starts with, so the later contains checks are not
        // racing that first load.
        waitUntil(() -> messages(live).size() == 2);

        live.findViewById(R.id.rl_send_message).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = input.findViewById(R.id.et_input);
        // Sending empty text is refused with a toast.
        input.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        text.setText("大家好");
        input.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> messages(live).contains("大家好"));

        live.findViewById(R.id.rl_send_message).performClick();
        // Reuses the same dialog's EditText. The expression panel has its own input field,
        // et_input_message, which receives the typed text.
        text.setText("你好"); // typed, then expressions are chosen
        input.findViewById(R.id.iv_input_expression).performClick();
        ViewGroup decor = (ViewGroup) live.getWindow().getDecorView();
        RecyclerView expressions = find(decor, RecyclerView.class).stream()
                .filter(r -> r.getId() == R.id.rv_expression).findFirst().get();
        // All 17 expression items must be laid out before the first one is clicked.
        waitUntil(() -> expressions.getChildCount() == 17);
        expressions.getChildAt(0).performClick();
        // The first expression's code is added after the typed text.
        assertEquals("你好[daze]", ((TextView) decor.findViewById(R.id.et_input_message)).getText().toString());
        decor.findViewById(R.id.confrim_btn).performClick();
        // The sent message puts the expression code before the text, the reverse of the order in
        // the input.
        waitUntil(() -> messages(live).contains("[daze]你好"));

        List<String> danmaku = new CopyOnWriteArrayList<>();
        DanmakuView danmakuView = live.findViewById(R.id.danmaku_view);
        // Records each danmaku as it is drawn, into a thread-safe list that the wait below reads.
        danmakuView.setCallback(new DrawHandler.Callback() {
            public void prepared() { }
            public void updateTimer(DanmakuTimer timer) { }
            public void danmakuShown(BaseDanmaku item) { danmaku.add(item.text.toString()); }
            public void drawingFinished() { }
        });
        // Another member of live 101 sends the chat that should appear both in the list and as
        // danmaku.
        LiveServerTest.member("live-101-b", new ArrayList<>()).emit("chat:send", new JSONObject(java.util.Map.of("content", "欢迎")));
        // the danmaku shows at its time on the danmaku view's clock, half a second after the message, however many came
        waitUntil(() -> messages(live).contains("欢迎"));
        // The danmaku clock when the message arrived; the assert below bounds the delay to under
        // 1000 ms of that clock.
        long arrived = danmakuView.getCurrentTime();
        LiveServerTest.waitUntil(() -> danmaku.contains("欢迎"));
        assertTrue(danmakuView.getCurrentTime() - arrived < 1000);
    }

    @Test
    public void likesWithAFlyingHeartAndShowsTheServersTotal() throws Exception {
        LiveActivity live = open("live-101-a", "", 0, 0);
        // The server starts the room at 20 likes. A tap adds one locally at once and adds one
        // flying heart, which removes itself when its animation ends.
        waitUntil(() -> text(live, R.id.tv_zan_num).equals("20"));
        live.findViewById(R.id.rl_zan).performClick();
        assertEquals("21", text(live, R.id.tv_zan_num));
        FlyHeartView hearts = live.findViewById(R.id.fly_heart);
        assertEquals(1, hearts.getChildCount());
        waitUntil(() -> hearts.getChildCount() == 0);

        // this like goes out two seconds after the tap; then another member likes five times: the room's total
        // comes back from the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Advancing the looper three seconds lets the delayed like fire. This one-pass wait then
        // runs what that posted.
        waitUntil(() -> true);
        // A second member posts 5 likes straight to the live server on 8788, so 20 + 1 + 5 gives
        // the expected 26.
        HttpURLConnection like = (HttpURLConnection) new URL("http://127.0.0.1:8788/live/like?access_token=live-101-b").openConnection();
        like.setDoOutput(true);
        like.getOutputStream().write("likeId=101&times=5".getBytes());
        like.getInputStream().readAllBytes();
        waitUntil(() -> text(live, R.id.tv_zan_num).equals("26"));
    }

    @Test
    public void showsWhoJoinsAndHowManyWatch() {
        LiveActivity live = open("live-101-a", "", 0, 0);
        // At first only this member is in the room.
        waitUntil(() -> text(live, R.id.tv_member_num).equals("1观看"));
        // Creating a second member should name them in the join banner and take the count to 2.
        LiveServerTest.member("live-101-b", new ArrayList<>());
        waitUntil(() -> text(live, R.id.tv_join_name).equals("学员乙进入直播间") && text(live, R.id.tv_member_num).equals("2观看"));
        assertTrue(shown(live, R.id.rl_join));
    }

    @Test
    public void switchesTheNetworkLine() {
        LiveActivity live = open("live-101-a", "", 0, 0);
        // The live is started and the test waits until the SDK reports video before it opens the
        // line picker.
        LiveServerTest.push(101, "live:start", "{}");
        waitUntil(() -> HtLifeLiveSdk.getInstance().isVideoShow() && !shown(live, R.id.rl_no_video));
        live.findViewById(R.id.rl_change_line).performClick();
        ViewGroup decor = (ViewGroup) live.getWindow().getDecorView();
        // The line picker is looked up from the decor view, and both of its rows must be laid out.
        waitUntil(() -> decor.findViewById(R.id.rv_change_lines) != null
                && ((RecyclerView) decor.findViewById(R.id.rv_change_lines)).getChildCount() == 2);
        RecyclerView lines = decor.findViewById(R.id.rv_change_lines);
        assertEquals("线路二", ((TextView) lines.getChildAt(1)).getText().toString());
        // Choosing the second line should end in a success toast.
        lines.getChildAt(1).performClick();
        waitUntil(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goesFullScreenAndBackReloadsAndCloses() {
        LiveActivity live = open("live-101-a", "", 0, 0);
        // Full screen turns the screen landscape, hides the portrait video container and shows the
        // danmaku; a second tap restores portrait.
        live.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        assertFalse(shown(live, R.id.videoViewContainer));
        assertTrue(shown(live, R.id.danmaku_view));
        live.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertTrue(shown(live, R.id.videoViewContainer));

        ((TextView) live.findViewById(R.id.tv_teacher_name)).setText("");
        // The name was cleared first, so seeing it again shows that reload fetched the room info
        // again.
        live.findViewById(R.id.iv_reload).performClick();
        waitUntil(() -> text(live, R.id.tv_teacher_name).equals("王老师"));

        // Closing finishes the activity and leaves the SDK no longer initialised.
        live.findViewById(R.id.iv_close_live).performClick();
        assertTrue(live.isFinishing());
        assertFalse(HtLifeLiveSdk.getInstance().isInited());
    }
}
