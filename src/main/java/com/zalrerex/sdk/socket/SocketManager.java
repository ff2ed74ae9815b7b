/*
 * Keeps one socket.io connection for the room, plus a local Emitter of listeners that outlives
 * reconnects. init builds the query with access_token first, then the params, and connect opens a
 * fresh socket with that url and query. on records each event name and, once a socket exists,
 * installs one forwarder per name that re-emits server events on the main thread; connect
 * reinstalls these forwarders on every new socket. Outgoing emits report their acknowledgement on
 * the main thread, and release tears down the socket, the listeners and the singleton.
 */
package com.zalrerex.sdk.socket;

import android.net.Uri;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.utils.HandlerUtil;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import okhttp3.OkHttpClient;

/**
 * 房间的 socket.io 连接. 监听可在连接前注册, 收到的事件在主线程分发;
 * 服务器发来的事件格式为 {cmd, args}
 */
public class SocketManager {
    private static SocketManager instance;
    /**
     * Local listener registry, kept across connect and disConnect so listeners can be added before
     * or between connections; only off or release clears it.
     */
    private final Emitter listeners = new Emitter();
    /**
     * Every event name ever passed to on, replayed into forwarders on each connect; off leaves
     * names here, so their forwarders stay installed and find no listener.
     */
    private final Set<String> listenedEvents = new HashSet<>();
    /**
     * Names already hooked on the current socket; it is cleared per connect so each new socket
     * gets one forwarder per name and no event is dispatched twice.
     */
    private final Set<String> forwarded = new HashSet<>();
    private final List<OnSocketConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private Socket socket;
    private String url;
    private String query;
    private String userAgent;
    /**
     * Reconnection limit; a negative value (the default) becomes Integer.MAX_VALUE attempts.
     */
    private int maxResetCount = -1;

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * @param liveId 房间的 access_token
     * @param params 连接参数
     * @param url    socket 地址
     */
    public void init(String liveId, Map<String, String> params, String url) {
        this.url = url;
        // Uri.Builder percent-encodes each pair, e.g. access_token=abc&uid=7; params must not be
        // null.
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("access_token", liveId);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        query = builder.build().getEncodedQuery();
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setMaxResetCount(int count) {
        maxResetCount = count;
    }

    public synchronized void connect() {
        // Drops the previous socket and its handlers first, so a reconnect never leaves two live
        // sockets.
        disConnect();
        IO.Options options = new IO.Options();
        options.query = query;
        // forceNew makes socket.io build a new Manager rather than reuse a cached one for the same
        // url.
        options.forceNew = true;
        options.reconnectionAttempts = maxResetCount < 0 ? Integer.MAX_VALUE : maxResetCount;
        // Both HTTP polling and websocket traffic go through this client, so the interceptor adds
        // User-Agent to every request when one was set.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                userAgent == null ? chain.request() : chain.request().newBuilder().header("User-Agent", userAgent).build())).build();
        options.callFactory = client;
        options.webSocketFactory = client;
        try {
            socket = IO.socket(url, options);
        } catch (Exception e) {
            ZalreRexLogger.e("socket 地址错误: " + url);
            return;
        }
        // The new socket has no handlers yet, so the forwarded set must be emptied before the
        // names are reinstalled.
        forwarded.clear();
        for (String event : new HashSet<>(listenedEvents)) {
            forward(event);
        }
        // Connection listeners run on the main thread, then local listeners get
        // custom:connect:success with no arguments.
        socket.on(Socket.EVENT_CONNECT, args -> HandlerUtil.runOnUiThread(() -> {
            for (OnSocketConnectListener listener : connectListeners) {
                listener.onConnect();
            }
            listeners.emit("custom:connect:success");
        }));
        socket.on(Socket.EVENT_DISCONNECT, args -> HandlerUtil.runOnUiThread(() -> {
            for (OnSocketConnectListener listener : connectListeners) {
                listener.onDisconnect();
            }
        }));
        socket.connect();
    }

    /**
     * 把服务器发来的事件转到主线程的监听
     */
    private void forward(String event) {
        // Without a socket the name stays in listenedEvents and connect installs it later; add
        // returning false means already hooked.
        if (socket == null || !forwarded.add(event)) {
            return;
        }
        // socket.io calls back on its own thread; the hop to the main thread lets listeners touch
        // views.
        socket.on(event, args -> HandlerUtil.runOnUiThread(() -> listeners.emit(event, args)));
    }

    public boolean connected() {
        return socket != null && socket.connected();
    }

    public synchronized void disConnect() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }

    public synchronized void on(String event, Emitter.Listener listener) {
        listeners.on(event, listener);
        listenedEvents.add(event);
        forward(event);
    }

    public synchronized void off(String event, Emitter.Listener listener) {
        listeners.off(event, listener);
    }

    public synchronized void off(String event) {
        listeners.off(event);
    }

    public synchronized void off() {
        listeners.off();
    }

    /**
     * 在本端分发一个事件, 如同服务器发来
     */
    public void dispatchEvent(String event, JSONObject data) {
        // Uses the same main-thread path as forwarded events but passes data itself, so argsOf
        // finds something only if data has an args field.
        HandlerUtil.runOnUiThread(() -> listeners.emit(event, data));
    }

    /**
     * 发送事件, 服务器的应答 {code, msg} 决定成功或失败
     */
    public void emit(String event, JSONObject data, CallBack callBack) {
        // Success only for code 0: {code: 0} calls success, {code: 3, msg: "x"} calls failed("x"),
        // and a missing ack body gives code -1; callBack must not be null.
        emit(event, data, (Ack) args -> {
            JSONObject result = ackOf(args);
            if (result.optInt("code", -1) == 0) {
                callBack.success();
            } else {
                callBack.failed(result.optString("msg"));
            }
        });
    }

    /**
     * 发送事件, 应答在主线程回调
     */
    public void emit(String event, JSONObject data, Ack ack) {
        // The field is read once so a concurrent disConnect nulling it cannot break the check or
        // the emit.
        Socket current = socket;
        if (current == null || !current.connected()) {
            // Even when not connected the ack fires, later on the main thread, with a code -1
            // failure, so callers handle one path.
            HandlerUtil.runOnUiThread(() -> ack.call(failure("服务未连接")));
            return;
        }
        // data goes as the single argument; this code sets no timeout, so ack runs only if the
        // server replies.
        current.emit(event, new Object[]{data}, args -> HandlerUtil.runOnUiThread(() -> ack.call(args)));
    }

    /**
     * 服务器事件 {cmd, args} 中的 args
     */
    public static JSONObject argsOf(Object... args) {
        // The first argument is taken as the {cmd, args} envelope; anything else, or a missing
        // args object, yields an empty JSONObject, never null.
        JSONObject event = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : null;
        JSONObject data = event == null ? null : event.optJSONObject("args");
        return data == null ? new JSONObject() : data;
    }

    /**
     * 服务器的应答 {code, msg, data}
     */
    public static JSONObject ackOf(Object... args) {
        // Never null: a missing or non-JSON ack becomes {code: -1, msg} so callers can read code
        // uniformly.
        return args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : failure("服务未应答");
    }

    private static JSONObject failure(String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", -1);
            result.put("msg", msg);
        } catch (Exception ignored) {
        }
        return result;
    }

    public void addOnConnectionListener(OnSocketConnectListener listener) {
        connectListeners.add(listener);
    }

    public void removeOnConnectionListener(OnSocketConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void clearOnConnectionListener() {
        connectListeners.clear();
    }

    /**
     * Clearing instance makes the next getInstance build a fresh manager; holders of this one keep
     * an object with no socket.
     */
    public synchronized void release() {
        disConnect();
        listeners.off();
        listenedEvents.clear();
        connectListeners.clear();
        instance = null;
    }

    public interface CallBack {
        void success();

        void failed(String msg);
    }
}
