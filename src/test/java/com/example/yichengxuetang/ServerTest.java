/*
 * Base class for Robolectric tests that use a local AppServer on port 8787. Each test starts a
 * fresh server before it runs and stops it afterwards. The helpers read the account, post forms
 * and fetch paths over HTTP on that port. They also poll the main looper until a condition holds,
 * and search a view tree for views by type or by the text they show.
 */
package com.example.yichengxuetang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yichengxuetang.bean.PersonalResponse;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Runs each test against a fresh stand-in server on the port of the app's settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected AppServer server;

    @Before
    public void startServer() {
        // The port must match the hard-coded URLs in the helpers below.
        server = AppServer.start(8787);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers come back from the server's thread). */
    public static void waitUntil(BooleanSupplier condition) {
        // This gives a ten-second budget. The condition is checked after each idle pass, so one
        // that is already true returns after a single pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass first runs the tasks queued on the main looper, so UI updates that
            // background work has posted are visible to the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives server and network threads time to progress between
                // checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The account as the server now holds it. */
    public static PersonalResponse.DataBean account(String token) throws Exception {
        URLConnection connection = new URL("http://127.0.0.1:8787/api/user/info").openConnection();
        // With a null token the header is left out, so the server answers a request that has no
        // token.
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, PersonalResponse.class).getData();
        }
    }

    /** Posts a form to the server as the first account and answers its JSON. */
    public static String post(String path, String form) {
        try {
            // setDoOutput makes the connection a POST with the form bytes as its body; no
            // content-type header is set.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8787/" + path).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Checked failures become AssertionError so that tests can call this without throws
            // clauses.
            throw new AssertionError(e);
        }
    }

    public static String get(String path) {
        try {
            return new String(new URL("http://127.0.0.1:8787/" + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order, depth-first: a matching root comes before its descendants, and children are
        // visited in index order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    public static TextView withText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            // The match is exact on the full text. The first hit in find's order wins, and no hit
            // raises an AssertionError.
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }
}
