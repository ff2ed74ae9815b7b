/*
 * Exercises HtLifeLiveSdk in live rooms through inherited helpers. join opens a room for a token,
 * with an optional block that sets listeners. push sends an event into a room by its number.
 * member connects a second socket and records the named events it receives. waitUntil polls until
 * an asynchronous condition holds. Each test adds strings to lists from listeners and from record
 * callbacks, then asserts on them. Lists that socket threads fill are CopyOnWriteArrayLists, so
 * the polling test thread reads them without races.
 */
package com.zalrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ExaminationListener;
import com.zalrerex.sdk.event.HtDispatchFlowerExtListener;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.module.ExaminationEndInfo;
import com.zalrerex.sdk.module.ExaminationPushInfo;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.VoteDetailEntity;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.whiteboard.view.WhiteBoardView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class HtLifeLiveSdkTest extends LiveServerTest {
    /**
     * Handed to member(...), which fills it with the event names it was given, such as chat:send
     * and chat:private, followed by their payloads.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /** Records what a callback answers as "ok result" or "failed message". */
    private <T> Callback<T> record(List<String> into) {
        return new Callback<T>() {
            public void success(T result) { into.add("ok " + result); }
            public void failed(String failed) { into.add("failed " + failed); }
        };
    }

    /**
     * Matches by prefix because the entries start with the event name and go on with the payload.
     */
    private static boolean has(List<String> list, String prefix) {
        return list.stream().anyMatch(s -> s.startsWith(prefix));
    }

    @Test
    public void joinsARoomWithItsTokenAndRefusesABadOne() {
        // Room 101 is still waiting, so the events list holds only launch; room 102 has started
        // already, so its join gives launch followed by start.
        join("live-101-a");
        assertEquals("wait", sdk.getInitLiveStatus());
        assertEquals("王老师", sdk.getRoomInfo().getZhuBo().getNickname());
        assertEquals("建设工程经济 直播第一讲", sdk.getRoomInfo().getLiveTitle());
        assertEquals("学员甲", sdk.getRoomInfo().getUser().getNickname());
        assertEquals(Collections.singletonList("launch"), events);
        sdk.release();

        // Cleared between rooms, so each assertion sees only the events of the room just joined.
        events.clear();
        join("live-102-a");
        assertEquals("start", sdk.getInitLiveStatus());
        assertEquals(List.of("launch", "start"), events);
        sdk.release();

        events.clear();
        // The bad token is joined by hand, with a listener that also records onInitFail. After
        // onResume, the single recorded entry is the failure message, and no launch event comes.
        sdk = HtLifeLiveSdk.getInstance();
        com.zalrerex.sdk.module.InitParams params = new com.zalrerex.sdk.module.InitParams();
        params.token = "no-such-token";
        sdk.init(activity, params);
        sdk.setLiveListener(new com.zalrerex.sdk.event.LiveInListener() {
            public void onLaunch() { events.add("launch"); }
            public void onLiveStart() { }
            public void onLiveStop() { }
            public void memberKick() { }
            public void memberForceout() { }
            public void onInitFail(String msg) { events.add("fail " + msg); }
        });
        sdk.onResume();
        waitUntil(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("fail access_token 无效"), events);
    }

    @Test
    public void startsAndStopsAsTheTeacherDoesAndReloads() {
        join("live-101-a");
        // The live:start push moves the status from wait to start, and the listener records start.
        push(101, "live:start", "{}");
        waitUntil(() -> events.contains("start"));
        assertEquals("start", sdk.getInitLiveStatus());

        // the teacher turns to the whiteboard page, which has a line, and draws another
        push(101, "live:cmd", "{\"t\":51,\"p\":10002,\"x\":\"\",\"c\":\"|10002|0|1,0,0,1,0,0|16777215|1\",\"hd\":\"t\"}");
        // join puts the whiteboard view first in whiteboardContainer.
        WhiteBoardView board = (WhiteBoardView) whiteboardContainer.getChildAt(0);
        waitUntil(() -> board.getWatchFabricView().getDrawDataSize() == 1);
        push(101, "live:cmd", "{\"t\":17,\"p\":10002,\"c\":\"R1|1|10.0|10.0|90.0|60.0|3|255|1\"}");
        waitUntil(() -> board.getWatchFabricView().getDrawDataSize() == 2);

        // an animated slide goes to the room's whiteboard page, which gets it once it says it is loaded
        push(101, "live:cmd", "{\"t\":51,\"p\":1,\"x\":\"\",\"ap\":1,\"c\":\"|1|0|1,0,0,1,0,0|16777215|1\"}");
        ViewGroup content = (ViewGroup) ((ViewGroup) board.getChildAt(0)).getChildAt(0);
        waitUntil(() -> content.getChildAt(1) instanceof WebView);
        ShadowWebView web = shadowOf((WebView) content.getChildAt(1));
        assertEquals("http://127.0.0.1:8788/whiteboard.html", web.getLastLoadedUrl());
        // No JavaScript is evaluated before the page reports itself loaded. Calling
        // JsToJavaInterface with the wbLoaded key plays that report, after which a LIVE_SET_PAGE
        // call is evaluated and the WebView is visible.
        assertNull(web.getLastEvaluatedJavascript());
        board.JsToJavaInterface("{\"key\":\"wbLoaded\"}");
        waitUntil(() -> web.getLastEvaluatedJavascript() != null);
        assertTrue(web.getLastEvaluatedJavascript().contains("\"key\":\"LIVE_SET_PAGE\""));
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());

        push(101, "live:stop", "{}");
        waitUntil(() -> events.contains("stop"));
        assertEquals("stop", sdk.getInitLiveStatus());

        // Each launch of the same instance adds one launch event: join gave the first, reload
        // gives the second, and the onResume after onPause gives the third. Each wait also needs
        // the socket to be connected again.
        sdk.reload();
        waitUntil(() -> Collections.frequency(events, "launch") == 2 && SocketManager.getInstance().connected());

        // onPause disconnects the socket before it returns, so the assertion needs no wait.
        sdk.onPause();
        assertFalse(SocketManager.getInstance().connected());
        sdk.onResume();
        waitUntil(() -> Collections.frequency(events, "launch") == 3 && SocketManager.getInstance().connected());
        sdk.onStop();

        // After release the socket is disconnected, and the singleton reports that it is not
        // initialised.
        sdk.release();
        assertFalse(SocketManager.getInstance().connected());
        assertFalse(HtLifeLiveSdk.getInstance().isInited());
        // released, the votes and popups are asked for in vain, as the other getters are
        sdk.getAllVotes(record(events));
        sdk.getAllVotes(new int[]{2}, record(events));
        assertNull(sdk.getDispatchedPopupList());
    }

    @Test
    public void chatsWithTheRoomAndPrivately() {
        List<String> chats = new CopyOnWriteArrayList<>();
        // Setting the listeners inside join's block means they are in place when the room's
        // earlier chat arrives: two messages come before anyone sends.
        join("live-101-a", () -> {
            sdk.setHtDispatchChatMessageListener(chat -> chats.add(chat.getNickname() + ": " + chat.getContent()));
            sdk.setOnChatPrivateMessageListener(chat -> chats.add("private " + chat.getNickname() + ": " + chat.getContent()));
            sdk.setOnDeleteChatMessageListener(id -> chats.add("deleted " + id));
        });
        waitUntil(() -> chats.size() == 2);
        assertEquals(List.of("学员丙: 老师好", "王老师: 同学们好，八点开始"), chats);

        // A second member with token live-101-b, whose chat:send and chat:private events go into
        // heard.
        Socket other = member("live-101-b", heard, "chat:send", "chat:private");
        List<String> answers = new ArrayList<>();
        // The message reaches the other member with both its content and the sender's nickname.
        // record only confirms that an answer came back.
        sdk.sendChatMessage("大家好", record(answers));
        waitUntil(() -> !answers.isEmpty() && has(heard, "chat:send"));
        assertTrue(heard.get(0).contains("大家好") && heard.get(0).contains("学员甲"));

        other.emit("chat:send", jsonOf("content", "欢迎"));
        waitUntil(() -> chats.contains("学员乙: 欢迎"));
        // Arrives through the private listener, which adds the private prefix, and not through the
        // room chat listener.
        other.emit("chat:private", jsonOf("to", "101", "content", "私下问个问题"));
        waitUntil(() -> chats.contains("private 学员乙: 私下问个问题"));
        // Answers the other member privately by number; the other socket hears the content.
        sdk.sendChatPrivate(102, "请讲", record(answers));
        waitUntil(() -> has(heard, "chat:private"));
        assertTrue(heard.stream().anyMatch(h -> h.startsWith("chat:private") && h.contains("请讲")));

        // The delete listener receives only the id of the removed message, h1.
        push(101, "chat:del", "{\"id\":\"h1\"}");
        waitUntil(() -> chats.contains("deleted h1"));
        // a room that is over takes no chat
        sdk.release();
        // Room 103 is over. sendChatMessage answers failed before it returns, since the list is
        // asserted without a wait.
        join("live-103-a");
        answers.clear();
        sdk.sendChatMessage("还在吗", record(answers));
        assertEquals(List.of("failed 直播已结束，不允许互动哦!"), answers);
    }

    /**
     * Takes alternating keys and values, so jsonOf("content", "一") gives {"content":"一"}. An odd
     * count reads past the end of the array, and the catch turns that exception, like any
     * JSONException, into an AssertionError that fails the test.
     */
    private static JSONObject jsonOf(String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return json;
    }

    @Test
    public void likesFlowersAndReports() {
        List<String> got = new CopyOnWriteArrayList<>();
        join("live-101-a", () -> {
            // Joining delivers the room's stored counts, 20 likes and 2 flowers, before anything
            // is sent.
            sdk.setOnLikeListener(total -> got.add("likes " + total));
            sdk.setHtDispatchFlowerListener(new HtDispatchFlowerExtListener() {
                public void setFlowerNum(int num) { got.add("flowers " + num); }
                public void onSendFlowerSuccess(String nickname, int total) { got.add("sent " + nickname + " " + total); }
                public void onSendFlowerFail(int code, String msg) { got.add("no flower " + code); }
            });
        });
        waitUntil(() -> got.contains("likes 20") && got.contains("flowers 2"));

        // three taps are sent together two seconds after the last
        List<String> answers = new ArrayList<>();
        // Each sendLike answers before it returns with a locally raised total: 20 becomes 21, 22
        // and then 23. The listener hears likes 23 only later, from the server.
        for (int i = 0; i < 3; i++) {
            sdk.sendLike(1, record(answers));
        }
        assertEquals(List.of("ok 21", "ok 22", "ok 23"), answers);
        waitUntil(() -> got.contains("likes 23"));

        // The two flowers held are both spent, and the listener hears the sender with total 2. The
        // third sendFlower fails with code 1002, and the flower count reads 0.
        sdk.sendFlower();
        sdk.sendFlower();
        waitUntil(() -> got.contains("sent 学员甲 2"));
        sdk.sendFlower();
        waitUntil(() -> got.contains("no flower 1002"));
        assertTrue(got.contains("flowers 0"));

        answers.clear();
        // The two answers may come in either order, so the assertion checks membership: a
        // non-empty report succeeds with a null result, and an empty one is refused with a
        // message.
        sdk.report("有人刷屏", record(answers));
        sdk.report("", record(answers));
        waitUntil(() -> answers.size() == 2);
        assertTrue(answers.contains("ok null") && answers.contains("failed 举报内容不能为空"));
    }

    @Test
    public void followsTheMembers() {
        List<String> got = new CopyOnWriteArrayList<>();
        join("live-101-a", () -> {
            sdk.setOnMemberJoinListener(user -> got.add("join " + user.getNickname()));
            sdk.setOnMemberLeaveListener(user -> got.add("leave " + user.getNickname()));
            sdk.setHtDispatchRoomMemberNumListener(total -> got.add("total " + total));
        });
        Socket other = member("live-101-b", heard);
        // Connecting live-101-b fires join for that member and raises the total to 2.
        waitUntil(() -> got.contains("join 学员乙") && got.contains("total 2"));
        List<String> names = new CopyOnWriteArrayList<>(); // the answer comes on the socket's thread: filled at once
        sdk.getMemberList(new Callback<List<com.zalrerex.sdk.module.User>>() {
            // The nicknames are kept in the order the server lists them: this member first, then
            // the second one.
            public void success(List<com.zalrerex.sdk.module.User> users) { names.addAll(users.stream().map(u -> u.getNickname()).toList()); }
            public void failed(String failed) { names.add(failed); }
        });
        waitUntil(() -> !names.isEmpty());
        assertEquals(List.of("学员甲", "学员乙"), names);
        // Disconnecting the second socket fires leave, and the last total heard must be 1.
        other.disconnect();
        waitUntil(() -> got.contains("leave 学员乙") && got.get(got.size() - 1).equals("total 1"));

        // the same account joining elsewhere forces this one out; a kick puts it out
        member("live-101-a", heard);
        waitUntil(() -> events.contains("forceout"));
        sdk.release();
        events.clear();
        join("live-101-c");
        // The kick names xid 103, and the session joined with live-101-c hears it as a kick.
        push(101, "member:kick", "{\"xid\":\"103\"}");
        waitUntil(() -> events.contains("kick"));
    }

    @Test
    public void takesWhatTheTeacherPushes() {
        List<String> got = new CopyOnWriteArrayList<>();
        // popups put before the member comes in: the first kind shows as the room loads, the second is only listed
        push(101, "popup:put", "{\"uuid\":\"p7\",\"type\":1,\"status\":1,\"title\":\"开课提醒\"}");
        push(101, "popup:put", "{\"uuid\":\"p8\",\"type\":2,\"status\":1,\"title\":\"资料下载\"}");
        join("live-101-a", () -> {
            sdk.setHtDispatchNoticeListener(notice -> got.add("notice " + notice));
            sdk.setHtDispatchRollAnnounceListener(roll -> got.add("roll " + roll));
            sdk.setHtBroadcastListener(message -> got.add("broadcast " + message));
            sdk.setHtVoteListener(new HtVoteListener() {
                public void voteStart(JSONObject vote) { got.add("vote " + vote.optString("voteId")); }
                public void voteStop(JSONObject result) { got.add("result " + result.optJSONArray("options")); }
            });
            sdk.setHtLotteryListener(new HtLotteryListener() {
                public void lotteryStart() { got.add("lottery"); }
                public void lotteryStop(JSONObject result) { got.add("winners " + result.optJSONArray("winners").length()); }
            });
            sdk.setExaminationListener(new ExaminationListener() {
                public void onExaminationPush(ExaminationPushInfo exam) { got.add("exam " + exam.getTitle()); }
                public void onExaminationEnd(ExaminationEndInfo exam) { got.add("exam end " + exam.getExamId()); }
            });
            sdk.setOnPopupListener(popup -> got.add("popup " + popup.title));
            sdk.setOnPopupDeleteListener(popup -> got.add("popup gone " + popup.uuid));
        });
        // The notice, the rolling announcement and the broadcast come with the join itself, before
        // any push for them.
        waitUntil(() -> got.contains("notice 课前请准备好教材和笔记本") && got.contains("roll 本周六晚八点加课")
                && got.contains("broadcast 今晚八点直播，准时进入") && got.contains("popup 开课提醒"));
        assertFalse(got.contains("popup 资料下载"));
        // The type 2 popup never reaches the popup listener, but the dispatched list still holds
        // p8.
        assertTrue(sdk.getDispatchedPopupList().stream().anyMatch(p -> "p8".equals(p.uuid)));

        push(101, "announce:notice", "{\"content\":\"改到八点半\"}");
        push(101, "broadcast:send", "{\"content\":\"开课了\"}");
        waitUntil(() -> got.contains("notice 改到八点半") && got.contains("broadcast 开课了"));

        // The server gives the new vote the id v1, which the listener reads from voteId.
        push(101, "vote:new", "{\"title\":\"难度如何\",\"options\":[\"简单\",\"适中\",\"难\"]}");
        waitUntil(() -> got.contains("vote v1"));
        List<String> answers = new CopyOnWriteArrayList<>();
        sdk.sendVote("v1", "1", record(answers));
        waitUntil(() -> answers.size() == 1);
        // The second vote on v1 is refused. The detail keeps the first answer, 1, and option index
        // 1 has been counted once.
        sdk.sendVote("v1", "0", record(answers));
        waitUntil(() -> answers.size() == 2);
        assertEquals("failed 已经投过票了", answers.get(1));
        List<VoteDetailEntity> detail = new ArrayList<>();
        sdk.getVoteDetail("v1", new Callback<VoteDetailEntity>() {
            public void success(VoteDetailEntity vote) { detail.add(vote); }
            public void failed(String failed) { }
        });
        waitUntil(() -> !detail.isEmpty());
        assertEquals("1", detail.get(0).getMyAnswer());
        assertEquals(1, detail.get(0).getOptions().get(1).getCount());
        // Once vote:pub publishes v1, the vote listener gets the result, and getAllVotes with
        // filter {2} lists that vote's title.
        push(101, "vote:pub", "{\"voteId\":\"v1\"}");
        waitUntil(() -> has(got, "result"));
        List<String> votes = new ArrayList<>();
        sdk.getAllVotes(new int[]{2}, new Callback<List<VoteDetailEntity>>() {
            public void success(List<VoteDetailEntity> list) { list.forEach(v -> votes.add(v.getTitle())); }
            public void failed(String failed) { votes.add(failed); }
        });
        waitUntil(() -> !votes.isEmpty());
        assertEquals(List.of("难度如何"), votes);

        push(101, "lottery:start", "{}");
        // With count 1, the stop result holds one winner.
        push(101, "lottery:stop", "{\"count\":1}");
        waitUntil(() -> got.contains("lottery") && got.contains("winners 1"));
        push(101, "exam:push", "{\"examId\":\"e1\",\"title\":\"随堂测验\",\"type\":2}");
        push(101, "exam:end", "{\"examId\":\"e1\"}");
        waitUntil(() -> got.contains("exam 随堂测验") && got.contains("exam end e1"));
        // A type 1 popup pushed during the live shows at once and is listed. popup:del then
        // removes it by uuid through the delete listener.
        push(101, "popup:put", "{\"uuid\":\"p9\",\"type\":1,\"status\":1,\"title\":\"报名入口\"}");
        waitUntil(() -> got.contains("popup 报名入口"));
        assertTrue(sdk.getDispatchedPopupList().stream().anyMatch(p -> "p9".equals(p.uuid)));
        push(101, "popup:del", "{\"uuid\":\"p9\"}");
        waitUntil(() -> got.contains("popup gone p9"));
    }

    @Test
    public void asksSignsInAndPagesTheInvitations() {
        List<String> got = new CopyOnWriteArrayList<>();
        join("live-101-a", () -> {
            sdk.setHtDispatchQuestionListener(new HtDispatchQuestionListener() {
                public void receiveQuestion(JSONObject question) { got.add("question " + question.optString("content")); }
                public void receiveReply(JSONObject reply) { got.add("reply " + reply.optString("content")); }
            });
        });
        List<String> answers = new CopyOnWriteArrayList<>();
        // A raw emit with a callback. The ok answer text carries the new question's id, and the
        // regex pulls it out, so an answer containing "id":"q7" yields q7. That id addresses the
        // teacher's reply.
        sdk.emit("question:ask", "第三题怎么做", record(answers));
        waitUntil(() -> !answers.isEmpty());
        String questionId = answers.get(0).replaceAll(".*\"id\":\"(q\\d+)\".*", "$1");
        push(101, "question:reply", "{\"id\":\"" + questionId + "\",\"content\":\"看第五页\"}");
        waitUntil(() -> got.contains("reply 看第五页"));

        List<String> signs = new CopyOnWriteArrayList<>();
        // A raw listener gets the whole payload; the sign id sits under args.data.
        sdk.on("sign:new", args -> signs.add(((JSONObject) args[0]).optJSONObject("args").optJSONObject("data").optString("sign_id")));
        push(101, "sign:new", "{\"duration\":60}");
        waitUntil(() -> !signs.isEmpty());
        answers.clear();
        // The first sign-in to this sign succeeds. The second, with the same id, is refused.
        sdk.emit("sign:in", jsonOf("sign_id", signs.get(0)), record(answers));
        waitUntil(() -> !answers.isEmpty());
        sdk.emit("sign:in", jsonOf("sign_id", signs.get(0)), record(answers));
        waitUntil(() -> answers.size() == 2);
        assertTrue(answers.get(0).startsWith("ok"));
        assertEquals("failed 已经签到过了", answers.get(1));

        List<String> pages = new CopyOnWriteArrayList<>();
        // Page size 2: the first page holds 2 items and the next page holds 1. Each answer records
        // its size and the first nickname.
        sdk.setInvitationListPageSize(2);
        sdk.getFirstPageInvitationList(new Callback<List<com.zalrerex.sdk.module.InvitationItem>>() {
            public void success(List<com.zalrerex.sdk.module.InvitationItem> items) { pages.add(items.size() + " " + items.get(0).getNickname()); }
            public void failed(String failed) { pages.add(failed); }
        });
        waitUntil(() -> pages.size() == 1);
        sdk.getNextPageInvitationList(new Callback<List<com.zalrerex.sdk.module.InvitationItem>>() {
            public void success(List<com.zalrerex.sdk.module.InvitationItem> items) { pages.add(items.size() + " " + items.get(0).getNickname()); }
            public void failed(String failed) { pages.add(failed); }
        });
        waitUntil(() -> pages.size() == 2);
        assertEquals(List.of("2 学员丙", "1 学员乙"), pages);
    }

    @Test
    public void switchesTheNetworkLineAndShowsTheVideo() {
        FrameLayout warmUp = new FrameLayout(activity);
        List<String> video = new CopyOnWriteArrayList<>();
        join("live-101-a", () -> {
            // Set before the room launches: while the room waits, the warm-up video is added as
            // this container's only child.
            sdk.setWarmUpVideoContainer(warmUp);
            sdk.setOnVideoChangeListener(new OnVideoChangeListener() {
                public void onVideoModeChanging(int lastMode, int currentMode) { }
                public void onVideoModeChanged() { }
                public void onVideoStart(int mode) { video.add("start"); }
                public void onVideoStop(int mode) { video.add("stop"); }
                public void onCameraShow() { video.add("camera"); }
                public void onCameraHide() { video.add("no camera"); }
            });
        });
        // before the live the warm-up video plays in its own container
        assertEquals(1, warmUp.getChildCount());
        push(101, "live:start", "{}");
        // After live:start the video listener reports the camera shown.
        waitUntil(() -> video.contains("camera"));

        List<NetWorkEntity> lines = new ArrayList<>();
        OnGetNetworkChoicesCallback choices = new OnGetNetworkChoicesCallback() {
            public void onGetChoicesSuccess(NetWorkEntity entity) { lines.add(entity); }
            public void onGetChoicesError(String msg) { }
        };
        // The answer lists two CDN lines with the first one selected.
        sdk.getNetworkList(choices);
        waitUntil(() -> lines.size() == 1);
        assertEquals(2, lines.get(0).getCdnItems().size());
        assertTrue(lines.get(0).getCdnItems().get(0).isSelected());

        List<String> switched = new ArrayList<>();
        sdk.setNetwork(1, lines.get(0).getCdnItems().get(1).getOperators().get(0), new OnSetNetworkCallback() {
            public void onSwitchSuccess() { switched.add("ok"); }
            public void onSwitchError(String msg) { switched.add(msg); }
        });
        waitUntil(() -> !switched.isEmpty());
        assertEquals(List.of("ok"), switched);
        sdk.getNetworkList(choices);
        waitUntil(() -> lines.size() == 2);
        assertTrue(lines.get(1).getCdnItems().get(1).isSelected());
        assertFalse(lines.get(1).getCdnItems().get(0).isSelected());

        // The room's video view is the first child of videoContainer.
        View videoView = videoContainer.getChildAt(0);
        // hideVideo makes isVideoShow false; showVideo makes the same view visible again.
        sdk.hideVideo();
        assertFalse(sdk.isVideoShow());
        sdk.showVideo();
        assertEquals(View.VISIBLE, videoView.getVisibility());
        // Scale mode 2 sets the view's layout width to MATCH_PARENT.
        sdk.setVideoScaleMode(2);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().width);
        // video:close fires both the camera-hide and the stop callbacks.
        push(101, "video:close", "{}");
        waitUntil(() -> video.contains("no camera") && video.contains("stop"));
    }

    @Test
    public void emitsAndListensToRawSocketEvents() {
        List<String> chats = new CopyOnWriteArrayList<>();
        join("live-101-a", () -> sdk.setHtDispatchChatMessageListener(chat -> chats.add(chat.getContent())));
        Socket other = member("live-101-b", heard, "chat:send");
        List<String> raw = new CopyOnWriteArrayList<>();
        // The raw payload nests the chat content under args.
        Emitter.Listener listener = args -> raw.add(String.valueOf(((JSONObject) args[0]).optJSONObject("args").optString("content")));
        sdk.on("chat:send", listener);
        other.emit("chat:send", jsonOf("content", "一"));
        waitUntil(() -> raw.contains("一"));
        // After off, the message 二 reaches only the chat listener, so raw keeps just 一, which the
        // last assertion checks.
        sdk.off("chat:send", listener);
        other.emit("chat:send", jsonOf("content", "二"));
        waitUntil(() -> chats.contains("二"));
        List<String> answers = new CopyOnWriteArrayList<>();
        // A raw emit under the chat event name reaches the other member just as sendChatMessage
        // does.
        sdk.emit("chat:send", jsonOf("content", "三"), record(answers));
        waitUntil(() -> !answers.isEmpty() && has(heard, "chat:send"));
        assertEquals(List.of("一"), raw);
        assertTrue(heard.get(0).contains("三"));
    }
}
