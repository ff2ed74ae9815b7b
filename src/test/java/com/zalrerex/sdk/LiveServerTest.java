package com.zalrerex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.example.yichengxuetang.ServerTest;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.module.InitParams;
import com.zalrerex.sdk.socket.SocketManager;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import liveserver.LiveServer;

/**
 * Runs each test against the live server stand-in, on the HTTP port of the SDK's settings, with its seed loaded
 * afresh, in an activity. The server starts once (its stop takes netty two seconds).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LiveServerTest {
    /**
     * Shared by every test class in the JVM: started on first use, then only reset, never stopped.
     */
    protected static LiveServer server;
    protected Activity activity;
    protected FrameLayout whiteboardContainer;
    protected FrameLayout videoContainer;
    protected HtLifeLiveSdk sdk;
    /** What the live listener heard, in order. */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() {
        // every stream plays for ten hours, ready at once (the platform's decoder is a shadow here)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36_000_000, 0));
        // The seed is reloaded before the activity exists, so nothing a test builds sees the
        // previous test's room state.
        liveServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        whiteboardContainer = new FrameLayout(activity);
        videoContainer = new FrameLayout(activity);
        activity.setContentView(whiteboardContainer);
    }

    @After
    public void stopServer() {
        // The reset sits in finally so a failing release still leaves the next test a fresh seed.
        try {
            if (sdk != null) {
                sdk.release();
            }
        } finally {
            server.reset();
        }
    }

    /** The live server stand-in, started once (its stop takes netty two seconds), with its seed loaded afresh. */
    public static LiveServer liveServer() {
        if (server == null) {
            // The tests' fixed addresses (push, media and playback URLs) all use 8788, so this
            // port must stay in step with them.
            server = LiveServer.start(8788, 0);
        }
        server.reset();
        return server;
    }

    /** Runs the main looper, moving its clock, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because idleFor moves only the looper's clock and the
        // condition may wait on socket or HTTP threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each turn advances the main looper by 10 ms of fake time; the yield gives background
            // threads a chance to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.yield();
        }
    }

    /** Joins the room as the member of this token and waits until the room is launched and its socket connected. */
    protected void join(String token) {
        join(token, () -> { });
    }

    /** The same, setting listeners (before) after init and before the room loads. */
    protected void join(String token, Runnable before) {
        // A singleton: stopServer releases it after each test so the next init starts over.
        sdk = HtLifeLiveSdk.getInstance();
        InitParams params = new InitParams();
        params.token = token;
        params.whiteboardViewContainer = whiteboardContainer;
        params.videoViewContainer = videoContainer;
        sdk.init(activity, params);
        // The recorder is set before the caller's listeners and before onResume, so "launch"
        // cannot be missed.
        sdk.setLiveListener(recordingEvents());
        before.run();
        sdk.onResume();
        untilLaunched();
    }

    /** A live listener that adds what it hears to events. */
    protected LiveInListener recordingEvents() {
        return new LiveInListener() {
            public void onLaunch() { events.add("launch"); }
            public void onLiveStart() { events.add("start"); }
            public void onLiveStop() { events.add("stop"); }
            public void memberKick() { events.add("kick"); }
            public void memberForceout() { events.add("forceout"); }
            public void onInitFail(String msg) { events.add("fail " + msg); }
        };
    }

    /** Waits until the room is launched and its socket connected, and the server has taken it in. */
    protected void untilLaunched() {
        waitUntil(() -> events.contains("launch"));
        untilTakenIn();
    }

    /** Waits until the room's socket is connected and the server has taken it in, the clock standing still. */
    public static void untilTakenIn() {
        ServerTest.waitUntil(() -> SocketManager.getInstance().connected());
        untilTakenIn(ack -> SocketManager.getInstance().emit("member:list", new JSONObject(), ack));
    }

    /** A client hears it is connected before the server has taken it in: asks for the members until it is one. */
    private static void untilTakenIn(Consumer<Ack> askForMembers) {
        // Starts at 1 so at least one request goes out. -2 marks "no answer yet", and any nonzero
        // code asks again. An answer without "code" reads as 0 through optInt and counts as taken
        // in.
        AtomicInteger code = new AtomicInteger(1);
        while (code.get() != 0) {
            code.set(-2);
            askForMembers.accept(args -> code.set(SocketManager.ackOf(args).optInt("code")));
            ServerTest.waitUntil(() -> code.get() != -2);
        }
    }

    /**
     * Another member in the room, with a plain socket.io client: what it hears of these events is added to heard as
     * "event args".
     */
    public static Socket member(String token, List<String> heard, String... events) {
        try {
            IO.Options options = new IO.Options();
            options.query = "access_token=" + token;
            // forceNew gives this member its own connection instead of sharing one per address;
            // with reconnection off a dropped socket stays dropped.
            options.forceNew = true;
            options.reconnection = false;
            Socket socket = IO.socket("http://127.0.0.1:" + server.getSocketPort(), options);
            for (String event : events) {
                // The first argument must be a JSONObject. Without an "args" key the entry is
                // recorded as "event null".
                socket.on(event, args -> heard.add(event + " " + ((JSONObject) args[0]).opt("args")));
            }
            socket.connect();
            waitUntil(socket::connected);
            untilTakenIn(ack -> socket.emit("member:list", new JSONObject(), ack));
            return socket;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the teacher does in a room, through the server's operator endpoint; answers the server's JSON. */
    public static String push(int room, String event, String args) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8788/operator/push?room=" + room).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                // args goes in as raw JSON text; event goes between quotes as it stands,
                // unescaped.
                out.write(("{\"event\":\"" + event + "\",\"args\":" + args + "}").getBytes(StandardCharsets.UTF_8));
            }
            // On a 4xx or 5xx status getInputStream throws, so a rejected push surfaces as an
            // AssertionError.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
