/*
 * Runs interactive rooms through LiveRtcSdk. Before each test, recording listeners are registered
 * with ListenerManager; open builds and resumes an SDK for a token and waits for launch; startLive
 * brings a second Agora engine into room 104's channel as the teacher, uid 9004. Tests then push
 * room events, call RtcOperatorProxy or the whiteboard operator, and wait for strings in three
 * lists. heard takes the SDK listeners, media takes what the teacher's engine sees of the others
 * in the channel, and member takes what a second member's socket receives. After each test, close
 * leaves the channel, releases the SDK and releases the listener manager.
 */
package com.zalrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceView;
import android.view.View;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.message.MessageType;
import com.zalrerex.sdk.message.WhiteboardSender;
import com.zalrerex.sdk.rtc.LiveRtcSdk;
import com.zalrerex.sdk.rtc.RtcOperatorProxy;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.interfaces.OnAwardListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcAudioVolumeListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcMediaStatusListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcMemberListener;
import com.zalrerex.sdk.rtc.interfaces.OnRtcStatusListener;
import com.zalrerex.sdk.rtc.interfaces.OnWhiteboardPowerListener;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.whiteboard.view.WhiteBoardView;
import com.zalrerex.whiteboard.view.WhiteBoardViewTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * Interactive rooms through LiveRtcSdk against the live server stand-in: room 104 uses the Agora engine stand-in,
 * room 105 the Tencent one. The teacher's media in room 104 is a second Agora engine in the channel.
 */
public class LiveRtcSdkTest extends LiveServerTest {
    /**
     * Tests that release it themselves set it to null, so close does not release it a second time.
     */
    private LiveRtcSdk rtc;
    /**
     * Set by startLive and left in close, unless a test has already left and cleared it.
     */
    private RtcEngine teacher;
    /** What the RTC listeners heard, in order. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /** What the teacher's engine heard of the others in the channel. */
    private final List<String> media = new CopyOnWriteArrayList<>();
    /** The last speakers reported. */
    private final AtomicReference<List<Integer>> speakers = new AtomicReference<>(List.of());
    /**
     * Events the second member's socket receives, filled by member(...) with the event names each
     * test passes.
     */
    private final List<String> member = new CopyOnWriteArrayList<>();

    @Before
    public void listen() {
        ListenerManager listeners = ListenerManager.getInstance();
        // Each listener is registered under the key paired with its interface here. The entries
        // carry the user's xid, so assertions name the member, for example up 401.
        listeners.setListener(4114, new OnRtcMemberListener() {
            // shown is appended only when a window view comes with the user. startLive waits for
            // up 9004 shown.
            public void onUp(RtcUserEntity user, View window) { heard.add("up " + user.getXid() + (window == null ? "" : " shown")); }
            public void onUpdate(RtcUserEntity user, View window) { heard.add("update " + user.getXid()); }
            public void onDown(RtcUserEntity user) { heard.add("down " + user.getXid()); }
            public void onKick(RtcUserEntity user) { heard.add("kick " + user.getXid()); }
            public void onOffline(RtcUserEntity user, int type) { heard.add("offline " + user.getXid()); }
            public void onInvite() { heard.add("invite"); }
            public void onInviteCancel() { heard.add("invite cancel"); }
            public void rejectApply() { heard.add("rejected"); }
        });
        listeners.setListener(4100, new OnRtcMediaStatusListener() {
            public void onVideoOpen(RtcUserEntity user) { heard.add("video open " + user.getXid()); }
            public void onAudioOpen(RtcUserEntity user) { heard.add("audio open " + user.getXid()); }
            public void onVideoClose(RtcUserEntity user) { heard.add("video close " + user.getXid()); }
            public void onAudioClose(RtcUserEntity user) { heard.add("audio close " + user.getXid()); }
            public void onGlobalStatus(int status) { heard.add("global " + status); }
        });
        listeners.setListener(4112, new OnRtcStatusListener() {
            public void onOpen() { heard.add("rtc open"); }
            public void onClose() { heard.add("rtc close"); }
            public void onConnectionInterrupted() { heard.add("interrupted"); }
            public void onReConnectSuccess() { heard.add("reconnected"); }
        });
        listeners.setListener(4101, new OnWhiteboardPowerListener() {
            public void onDrawEnable(int xid) { heard.add("draw on " + xid); }
            public void onDrawDisable(int xid) { heard.add("draw off " + xid); }
        });
        // Records the awarded member's nickname and running total, so two awards give total 2.
        listeners.setListener(4103, (OnAwardListener) award -> heard.add("award " + award.getNickname() + " " + award.getTotal()));
        // The uids are sorted, so a report of 9004 and 401 equals List.of(401, 9004) whatever
        // order they come in.
        listeners.setListener(4120, (OnRtcAudioVolumeListener) volumes ->
                speakers.set(volumes.stream().map(v -> v.uid).sorted().collect(Collectors.toList())));
        listeners.setListener(4116, new OnVideoChangeListener() {
            public void onVideoModeChanging(int lastMode, int currentMode) { }
            public void onVideoModeChanged() { heard.add("mode changed"); }
            public void onVideoStart(int mode) { }
            public void onVideoStop(int mode) { }
            public void onCameraShow() { }
            public void onCameraHide() { }
        });
    }

    @After
    public void close() {
        // Teardown runs in reverse of setup: teacher, then SDK, then listeners.
        if (teacher != null) {
            teacher.leaveChannel();
        }
        if (rtc != null) {
            rtc.release();
        }
        ListenerManager.getInstance().release();
    }

    /** Opens the interactive room as the member of this token, as the app would, and waits until it is launched. */
    private void open(String token) {
        // Built with the two containers the inherited test supplies; the whiteboard ends up in one
        // and the video views in the other.
        rtc = new LiveRtcSdk(activity, whiteboardContainer, videoContainer, token);
        rtc.setLiveListener(recordingEvents());
        rtc.onResume();
        untilLaunched();
    }

    /** The teacher's engine joins room 104's channel as a broadcaster; the live starts and the teacher is seen. */
    private void startLive() throws Exception {
        // Created with room 104's app id. Role 1 followed by joinChannel on room-104 as uid 9004
        // puts it in the same channel as the member.
        teacher = RtcEngine.create(activity, "agora-app-104", new IRtcEngineEventHandler() {
            public void onUserJoined(int uid, int elapsed) { media.add("joined " + uid); }
            public void onUserOffline(int uid, int reason) { media.add("offline " + uid); }
            public void onAudioSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapsed) {
                // Subscribe state 3 is recorded as on and any other state as off; the video
                // callback below does the same.
                media.add("audio " + uid + (newState == 3 ? " on" : " off"));
            }
            public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapsed) {
                media.add("video " + uid + (newState == 3 ? " on" : " off"));
            }
        });
        teacher.setClientRole(1);
        teacher.joinChannel("", "room-104", "", 9004);
        push(104, "live:start", "{}");
        // The live:start push makes the member's SDK show the teacher's uid with a view.
        waitUntil(() -> heard.contains("up 9004 shown"));
    }

    /** Records what a callback answers as "ok result" or "failed message". */
    private static <T> Callback<T> record(List<String> into) {
        return new Callback<T>() {
            // An RtcUserEntity result is recorded by its xid, so the stage operations answer ok
            // 401.
            public void success(T result) { into.add("ok " + (result instanceof RtcUserEntity ? ((RtcUserEntity) result).getXid() : result)); }
            public void failed(String failed) { into.add("failed " + failed); }
        };
    }

    /**
     * Removes the oldest answer after the wait, so the list works as a queue checked one reply at
     * a time.
     */
    private static void answered(List<String> answers, String answer) {
        waitUntil(() -> !answers.isEmpty());
        assertEquals(answer, answers.remove(0));
    }

    /**
     * In these tests it reads 1 after apply, 2 after going on stage, and 0 after cancel, reject,
     * down, kick or the channel stopping.
     */
    private int applyStatus() {
        return rtc.getRtcInfo().userApplyStatus;
    }

    @Test
    public void joinsTheChannelWhenTheLiveStartsWithEitherEngine() throws Exception {
        open("rtc-104-a");
        // Before the live starts, the status is wait.
        assertEquals("wait", rtc.getInitLiveStatus());
        // the Agora channel: the teacher's video shows once the live starts
        startLive();
        // Joining the channel adds start after launch.
        assertEquals(List.of("launch", "start"), events);
        rtc.release();
        rtc = null;
        teacher.leaveChannel();
        teacher = null;
        events.clear();

        // the Tencent room is live already, joined as the first room of the process; on stage, the member's
        // microphone is heard in the room
        heard.clear();
        // Reset before each further open in this test.
        MtConfig.reset();
        open("rtc-105-a");
        // Room 105 is live at open. rtc:up for 501 shows the member, the volume listener then
        // reports 501 as a speaker, and the status reads 2.
        push(105, "rtc:up", "{\"xid\":\"501\"}");
        waitUntil(() -> heard.contains("up 501 shown"));
        waitUntil(() -> speakers.get().contains(501));
        assertEquals(2, applyStatus());
        rtc.release();

        // a room without interaction has no video profile
        MtConfig.reset();
        // An ordinary live token opened through LiveRtcSdk yields a null video profile.
        open("live-101-a");
        assertNull(rtc.getVideoProfile());
    }

    @Test
    public void raisesHandAndGoesOnAndOffTheStage() throws Exception {
        open("rtc-104-a");
        startLive();
        // The second member records apply, cancel and down events; after one apply and one cancel
        // it holds two entries.
        member("rtc-104-b", member, "rtc:apply", "rtc:cancel", "rtc:down");
        RtcOperatorProxy proxy = rtc.getRtcOperatorProxy();
        List<String> answers = new CopyOnWriteArrayList<>();

        proxy.apply(record(answers));
        answered(answers, "ok 申请成功");
        assertEquals(1, applyStatus());
        proxy.cancel(record(answers));
        answered(answers, "ok 已取消");
        assertEquals(0, applyStatus());
        waitUntil(() -> member.size() == 2);

        // rejected, then put on stage: the teacher's engine sees the member publish
        proxy.apply(record(answers));
        answered(answers, "ok 申请成功");
        // A rejected apply resets the status to 0, so a fresh apply is needed before the teacher's
        // rtc:up.
        push(104, "rtc:rejectapply", "{\"xid\":\"401\"}");
        waitUntil(() -> heard.contains("rejected"));
        assertEquals(0, applyStatus());
        proxy.apply(record(answers));
        answered(answers, "ok 申请成功");
        push(104, "rtc:up", "{\"xid\":\"401\"}");
        // Going on stage must both show the member locally and publish to the channel, where the
        // teacher's engine sees uid 401 join.
        waitUntil(() -> heard.contains("up 401 shown") && media.contains("joined 401"));
        assertEquals(2, applyStatus());
        // Cancel is refused while on stage; only down takes the member off.
        proxy.cancel(record(answers));
        answered(answers, "failed 你已上讲台！");

        // leaving the stage
        proxy.down(record(answers));
        answered(answers, "ok 401");
        // Down answers with the xid, unpublishes, since the teacher sees 401 go offline, and sends
        // an rtc:down event to the other member.
        waitUntil(() -> media.contains("offline 401") && member.stream().anyMatch(m -> m.startsWith("rtc:down")));
        assertEquals(0, applyStatus());
        proxy.down(record(answers));
        // A second down is refused because the member is already off stage.
        answered(answers, "failed 你已下讲台！");

        // put down by the teacher, then kicked out of the room
        push(104, "rtc:up", "{\"xid\":\"401\"}");
        waitUntil(() -> Collections.frequency(media, "joined 401") == 2);
        // rtc:kick takes 401 off stage, the second offline seen by the teacher, and resets the
        // status. member:kick then puts the member out of the room.
        push(104, "rtc:kick", "{\"xid\":\"401\"}");
        waitUntil(() -> heard.contains("kick 401") && Collections.frequency(media, "offline 401") == 2);
        assertEquals(0, applyStatus());
        push(104, "member:kick", "{\"xid\":\"401\"}");
        waitUntil(() -> events.contains("kick"));
    }

    @Test
    public void isInvitedAndAnswers() throws Exception {
        open("rtc-104-a");
        startLive();
        member("rtc-104-b", member, "rtc:respondinvite");
        RtcOperatorProxy proxy = rtc.getRtcOperatorProxy();
        List<String> answers = new CopyOnWriteArrayList<>();

        push(104, "rtc:invite", "{\"xid\":\"401\"}");
        waitUntil(() -> heard.contains("invite"));
        push(104, "rtc:invitecancel", "{\"xid\":\"401\"}");
        waitUntil(() -> heard.contains("invite cancel"));
        // The invite was withdrawn, so respondInvite is refused.
        proxy.respondInvite("401", record(answers));
        answered(answers, "failed 没有邀请");

        // declined, then accepted
        push(104, "rtc:invite", "{\"xid\":\"401\"}");
        waitUntil(() -> Collections.frequency(heard, "invite") == 2);
        // Cancel while invited declines the invite: the other member receives a respondinvite
        // event containing reject.
        proxy.cancel(record(answers));
        answered(answers, "ok 已取消");
        waitUntil(() -> member.size() == 1 && member.get(0).contains("reject"));
        push(104, "rtc:invite", "{\"xid\":\"401\"}");
        waitUntil(() -> Collections.frequency(heard, "invite") == 3);
        // After a fresh invite, respondInvite puts 401 on stage, and the second respondinvite
        // event carries accept.
        proxy.respondInvite("401", record(answers));
        answered(answers, "ok 已上讲台");
        waitUntil(() -> heard.contains("up 401 shown") && media.contains("joined 401") && member.size() == 2);
        assertTrue(member.get(1).contains("accept"));
    }

    @Test
    public void opensAndClosesTheMicrophoneAndCamera() throws Exception {
        open("rtc-104-a");
        startLive();
        member("rtc-104-b", member, "rtc:mediastatus");
        push(104, "rtc:up", "{\"xid\":\"401\"}");
        // On stage, the teacher's engine subscribes to both the audio and the video of 401.
        waitUntil(() -> media.contains("audio 401 on") && media.contains("video 401 on"));
        RtcOperatorProxy proxy = rtc.getRtcOperatorProxy();
        List<String> answers = new CopyOnWriteArrayList<>();

        // closeAudio and closeVideo each answer with the xid and stop the stream that the teacher
        // receives.
        proxy.closeAudio(record(answers));
        answered(answers, "ok 401");
        proxy.closeVideo(record(answers));
        answered(answers, "ok 401");
        waitUntil(() -> media.contains("audio 401 off") && media.contains("video 401 off"));
        proxy.openAudio(record(answers));
        answered(answers, "ok 401");
        waitUntil(() -> Collections.frequency(media, "audio 401 on") == 2);

        // the teacher turns the microphone off: opening it is refused until the teacher turns it on
        push(104, "rtc:media", "{\"xid\":\"401\",\"job\":4,\"status\":0}");
        waitUntil(() -> heard.contains("audio close 401") && Collections.frequency(media, "audio 401 off") == 2);
        proxy.openAudio(record(answers));
        answered(answers, "failed 主播关闭了你的麦克风");
        push(104, "rtc:media", "{\"xid\":\"401\",\"job\":3,\"status\":1}");
        waitUntil(() -> heard.contains("audio open 401"));
        proxy.openAudio(record(answers));
        answered(answers, "ok 401");

        // everyone's microphone and camera off
        push(104, "rtc:globalstatus", "{\"globalstatus\":0}");
        waitUntil(() -> heard.contains("global 0") && Collections.frequency(media, "audio 401 off") == 3);

        // no camera on this device: when the teacher opens it, the room hears so
        rtc.setCameraDeviceStatus(false);
        push(104, "rtc:media", "{\"xid\":\"401\",\"job\":1,\"status\":1}");
        waitUntil(() -> member.size() == 1);
        assertTrue(member.get(0).contains("\"status\":1") && member.get(0).contains("401"));

        // speaker off: the teacher is no longer heard
        waitUntil(() -> speakers.get().contains(9004));
        proxy.muteAllRemoteAudio(true);
        waitUntil(() -> !speakers.get().contains(9004));
    }

    @Test
    public void hearsWhoSpeaksAndFollowsTheRtcChannel() throws Exception {
        open("rtc-104-a");
        startLive();
        // Before anyone is on stage, only the teacher's uid speaks.
        waitUntil(() -> speakers.get().equals(List.of(9004)));
        push(104, "rtc:up", "{\"xid\":\"401\"}");
        waitUntil(() -> speakers.get().equals(List.of(401, 9004)));

        // the teacher closes the channel: the member leaves the stage; then opens it again
        push(104, "rtc:stop", "{}");
        // rtc:stop closes the channel: the status listener hears close, the member leaves the
        // stage and the channel, and the status reads 0.
        waitUntil(() -> heard.contains("rtc close") && media.contains("offline 401"));
        assertEquals(0, applyStatus());
        push(104, "rtc:start", "{}");
        waitUntil(() -> heard.contains("rtc open"));

        // the network goes and comes back
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // The Robolectric shadow marks the active network as disconnected, and the broadcast lets
        // the SDK hear it. The SDK reports interrupted, then reconnected after the connected
        // broadcast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> heard.contains("interrupted"));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> heard.contains("reconnected"));
    }

    @Test
    public void drawsOnlyWithTheDrawPower() {
        open("rtc-104-a");
        member("rtc-104-b", member, "live:cmd");
        WhiteBoardView board = (WhiteBoardView) whiteboardContainer.getChildAt(0);
        // Drawing stays off until the member is given the power.
        assertFalse(board.getIsDraw());
        // job 1 for 401 gives this member the power; the listener and the board both report it on.
        push(104, "rtc:power", "{\"xid\":\"401\",\"job\":1}");
        waitUntil(() -> heard.contains("draw on 401"));
        assertTrue(board.getIsDraw());
        // The draw type and colour set through the operator reach the board.
        rtc.getWhiteboardOperator().setDrawType(2);
        rtc.getWhiteboardOperator().setPaintColor(0xFF0000);
        assertEquals(2, board.getDrawType());
        assertEquals(0xFF0000, board.getPaintColor());
        // the rectangle drawn stays on the board and reaches the room's other members
        WhiteBoardViewTest.stroke(board, 50, 50, 150, 120);
        waitUntil(() -> member.size() == 1);
        assertEquals(1, board.getWatchFabricView().getDrawDataSize());
        assertTrue(member.get(0), member.get(0).contains("\"t\":" + MessageType.mapDrawType(2)));

        // another member gets it, then it is taken back
        push(104, "rtc:power", "{\"xid\":\"402\",\"job\":1}");
        waitUntil(() -> heard.contains("draw on 402"));
        assertFalse(board.getIsDraw());
        push(104, "rtc:power", "{\"xid\":\"401\",\"job\":1}");
        // job 2 for 401 takes the power back after job 1 gave it. A further stroke adds nothing,
        // and the count stays at 1.
        push(104, "rtc:power", "{\"xid\":\"401\",\"job\":2}");
        waitUntil(() -> heard.contains("draw off 401"));
        assertFalse(board.getIsDraw());
        WhiteBoardViewTest.stroke(board, 50, 50, 150, 120);
        assertEquals(1, board.getWatchFabricView().getDrawDataSize());

        // a drawing sent with a callback hears the server's reply
        List<String> replies = new CopyOnWriteArrayList<>();
        // Sent with a callback, the drawing's server reply comes back in onSuccess or onFailure
        // and must hold code 0.
        WhiteboardSender.getInstance().sendWithCallback("{\"t\":17,\"p\":0,\"c\":\"R2|1|10.0|10.0|90.0|60.0|3|255|1\"}",
                new WhiteboardSender.SendCallback() {
                    public void onSuccess(String data) { replies.add(data); }
                    public void onFailure(String error) { replies.add(error); }
                });
        waitUntil(() -> !replies.isEmpty());
        assertTrue(replies.get(0), replies.get(0).contains("\"code\":0"));
    }

    @Test
    public void showsTheDesktopAwardsPageModeAndSpeaker() throws Exception {
        List<String> room = new CopyOnWriteArrayList<>();
        open("rtc-104-a");
        // Set after open, so they hear only the pushes below.
        rtc.setOnLiveModeChangeListener(mode -> room.add("mode " + mode));
        rtc.setOnRtcSpeakerInfoListener(speaker -> room.add("speaker " + speaker.getNickname()));
        // Read from the room info at open: page mode 0, a 320 by 240 video profile, and applying
        // allowed.
        assertEquals(0, rtc.getLivePageMode());
        assertEquals(320, rtc.getRtcInfo().videoProfile.width);
        assertEquals(240, rtc.getRtcInfo().videoProfile.height);
        assertTrue(rtc.getRtcInfo().allowApply);

        push(104, "rtc:pagemode", "{\"mode\":2}");
        // The speaker listener gets the nickname of xid 402, and two awards to 401 reach a total
        // of 2.
        push(104, "rtc:zhujiang", "{\"xid\":\"402\",\"status\":1,\"term\":1}");
        push(104, "award:send", "{\"xid\":\"401\"}");
        push(104, "award:send", "{\"xid\":\"401\"}");
        waitUntil(() -> room.contains("mode 2") && room.contains("speaker 学员辛") && heard.contains("award 学员庚 2"));

        // the teacher shares the desktop: its stream (uid 9104) shows in the room's desktop container
        startLive();
        // The desktop view goes into videoContainer, so whiteboardContainer keeps its child count.
        int children = whiteboardContainer.getChildCount();
        // The command with c 0|2 adds a SurfaceView to videoContainer. The desktop engine joining
        // as uid 9104 then changes the mode to 3, and the command with c 2|0 removes the view and
        // returns the mode to 2.
        push(104, "live:cmd", "{\"t\":151,\"c\":\"0|2\"}");
        waitUntil(() -> videoContainer.getChildCount() == 1);
        assertTrue(videoContainer.getChildAt(0) instanceof SurfaceView);
        assertEquals(children, whiteboardContainer.getChildCount());
        RtcEngine desktop = RtcEngine.create(activity, "agora-app-104", new IRtcEngineEventHandler() { });
        desktop.setClientRole(1);
        desktop.joinChannel("", "room-104", "", 9104);
        waitUntil(() -> heard.contains("mode changed"));
        assertEquals(3, VideoModeManager.getCurrentMode());
        push(104, "live:cmd", "{\"t\":151,\"c\":\"2|0\"}");
        waitUntil(() -> videoContainer.getChildCount() == 0 && Collections.frequency(heard, "mode changed") == 2);
        assertEquals(2, VideoModeManager.getCurrentMode());
        desktop.leaveChannel();
    }

    @Test
    public void pausesReloadsAndReleases() throws Exception {
        open("rtc-104-a");
        startLive();
        // The second child of whiteboardContainer is the multimedia view that interaction:media
        // shows.
        View multimedia = whiteboardContainer.getChildAt(1);
        push(104, "interaction:media", "{\"type\":\"media\",\"status\":\"start\",\"url\":\"http://127.0.0.1:8788/media/104-clip.mp4\"}");
        waitUntil(() -> multimedia.getVisibility() == View.VISIBLE);
        push(104, "rtc:up", "{\"xid\":\"401\"}");
        waitUntil(() -> media.contains("joined 401"));

        // a paused room leaves the channel and the socket; resumed, it loads again, multimedia and all
        rtc.onPause();
        assertFalse(SocketManager.getInstance().connected());
        assertEquals(View.GONE, multimedia.getVisibility());
        waitUntil(() -> media.contains("offline 401"));
        // onResume launches again and shows the teacher again. The multimedia view comes back as
        // well, so the media state is restored with the room.
        rtc.onResume();
        waitUntil(() -> Collections.frequency(events, "launch") == 2 && Collections.frequency(heard, "up 9004 shown") == 2);
        waitUntil(() -> multimedia.getVisibility() == View.VISIBLE);

        // reload launches a third time and shows the teacher a third time.
        rtc.reload();
        waitUntil(() -> Collections.frequency(events, "launch") == 3 && Collections.frequency(heard, "up 9004 shown") == 3);

        // Released here and set to null, so close skips it. The socket is disconnected, and the
        // teacher sees 401 go offline a third time.
        rtc.release();
        rtc = null;
        assertFalse(SocketManager.getInstance().connected());
        waitUntil(() -> Collections.frequency(media, "offline 401") == 3);
    }
}
