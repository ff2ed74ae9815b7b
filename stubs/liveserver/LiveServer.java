/*
 * LiveServer: stand-in for the live platform's server, which can't be had. Two listeners on 127.0.0.1:
 * - HTTP (NanoHTTPD) for the SDK's requests (com.zalrerex.sdk.http.BroadcastApi), answering {"code", "msg", "data"}
 *   with code 0 = success; every request carries access_token, which selects the room and the member;
 * - socket.io (netty-socketio, the protocol of io.socket:socket.io-client 1.0.0) for the room: the SDK connects with
 *   access_token in the query; events the server sends are {"cmd": event, "args": {...}}; events a member sends are
 *   answered by an ack {"code", "msg", "data"}.
 *
 * What it keeps, in memory, loaded afresh from stubs/liveserver/rooms.json at every start: the rooms (title, teacher,
 * status, course, modules, network lines with their stream URLs, whiteboard pages and their commands, chat history,
 * notice, roll announcement, broadcasts, popups, invitation ranking, likes, the flowers each member may send) and
 * their members' tokens. Members chat (to everyone else, or privately to one), ask questions, send flowers, like, report, sign in,
 * vote, rate the course and, with draw power, draw on the whiteboard (live/message, passed on to the others as live:cmd
 * and kept on its page);
 * the server tracks who is online (join, leave, totals; a second connection of the same member forces the first out).
 *
 * The teacher's side is the operator endpoint: POST operator/push?room=<id> with a JSON body {"event", "args"} makes
 * the room do what a teacher does: live:start / live:stop, video:open / video:close, live:cmd (a whiteboard command:
 * t 51 turns to page p, other types draw on page p), announce:notice, announce:roll, broadcast:send, vote:new /
 * vote:pub, lottery:start / lottery:stop, sign:new / sign:end, exam:push / exam:end, popup:put / upt / del / cancel /
 * save, question:reply, chat:del and member:kick. Its answer's data is the args as sent to the room.
 * GET whiteboard.html is the page of animated slides that a room's whiteBoardUrl names (t 51 with ap 1 shows a page in it).
 * Rooms whose seed has "rtc" are interactive: Interactive serves their rtc/* requests and RTC operations.
 *
 * Recorded classes and documents are Playback's part, the non-core SDK's calls OpenPlatform's (see their headers).
 *
 * Run: java liveserver.LiveServer [httpPort socketPort]   (default 8788 8789). The SDK learns the socket.io address
 * from the room's init answer.
 * The seed is found under stubs/liveserver relative to the working directory (or -Dliveserver.home).
 */
package liveserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

public final class LiveServer {
    static final Path HOME = Path.of(System.getProperty("liveserver.home", "stubs/liveserver"));
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    static class Member {
        String token, xid, nickname, avatar;
        transient int flowers;
        Map<String, Object> view(Room r) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("uid", "u" + xid);
            u.put("xid", xid);
            u.put("pid", String.valueOf(r.id));
            u.put("roomid", r.id);
            u.put("sessionid", token);
            u.put("nickname", nickname);
            u.put("avatar", avatar);
            u.put("role", "user");
            return u;
        }
    }
    static class Page { int pid, ap, color = 0xFFFFFF; String url = ""; List<Map<String, Object>> commands = new ArrayList<>(); }
    static class Vote {
        String voteId, title;
        int status = 1, optional = 1;
        List<Map<String, Object>> options = new ArrayList<>();
        Map<String, String> answers = new HashMap<>();
        Map<String, Object> view(String xid) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("voteId", voteId);
            v.put("title", title);
            v.put("status", status);
            v.put("optional", optional);
            v.put("options", options);
            if (xid != null) v.put("myAnswer", answers.getOrDefault(xid, ""));
            return v;
        }
    }
    static class Room {
        int id, flowers, likes, modeType = 3;
        String title, status = "wait", notice, roll, warmUpVideo, whiteBoardUrl = "";
        long startTime, courseEnd;
        Map<String, Object> teacher, modules;
        Interactive.Rtc rtc;
        List<Member> members = new ArrayList<>();
        List<Map<String, Object>> lines = new ArrayList<>(), chat = new ArrayList<>(), popups = new ArrayList<>(),
                invitations = new ArrayList<>();
        List<String> broadcasts = new ArrayList<>(), backupDomains = new ArrayList<>();
        List<Page> pages = new ArrayList<>();
        int page;
        transient List<Map<String, Object>> questions = new ArrayList<>(), reports = new ArrayList<>(),
                scores = new ArrayList<>(), messages = new ArrayList<>(), signs = new ArrayList<>();
        transient Map<String, Vote> votes = new LinkedHashMap<>();
        transient List<Map<String, Object>> stats = new ArrayList<>();
        transient Map<String, Map<String, Object>> signed = new HashMap<>();
        transient int seq, flowerTotal;

        Member member(String token) {
            return members.stream().filter(m -> m.token.equals(token)).findFirst().orElse(null);
        }
        Page page(int pid) {
            return pages.stream().filter(p -> p.pid == pid).findFirst().orElse(null);
        }
        String next(String prefix) { return prefix + (++seq); }
    }
    static class Seed { List<Room> rooms; }

    private List<Room> rooms;
    private Playback playback;
    private OpenPlatform openPlatform;
    private final NanoHTTPD http;
    private final SocketIOServer socket;
    private final int socketPort;
    private final Random random = new Random();
    private final Interactive interactive = new Interactive(this);
    /** socket session -> (room, member) of the connected clients */
    private final Map<UUID, Object[]> online = new LinkedHashMap<>();
    /** sessions taken in: netty-socketio now and then reports one connected twice, or again after its disconnect */
    private final Set<UUID> seen = new HashSet<>();

    /** Loads the seed and starts both listeners (socketPort 0 = a free port). */
    public static LiveServer start(int httpPort, int socketPort) {
        try {
            LiveServer s = new LiveServer(httpPort, socketPort);
            s.socket.start();
            s.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getSocketPort() { return socketPort; }

    public void stop() {
        http.stop();
        socket.stop();
    }

    public static void main(String[] args) throws InterruptedException {
        LiveServer s = start(args.length > 1 ? Integer.parseInt(args[0]) : 8788, args.length > 1 ? Integer.parseInt(args[1]) : 8789);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("LiveServer listening on http://127.0.0.1:" + s.http.getListeningPort() + "/ and socket.io port " + s.socketPort);
        Thread.currentThread().join();
    }

    private LiveServer(int httpPort, int socketPort) throws IOException {
        load();
        if (socketPort == 0) {
            try (java.net.ServerSocket free = new java.net.ServerSocket(0)) { socketPort = free.getLocalPort(); }
        }
        this.socketPort = socketPort;
        http = new NanoHTTPD("127.0.0.1", httpPort) {
            @Override public Response serve(IHTTPSession s) { return LiveServer.this.serve(s); }
        };
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        // long polling only: a packet sent while a connection upgraded to a websocket was now and then lost
        config.setTransports(Transport.POLLING);
        socket = new SocketIOServer(config);
        socket.addConnectListener(this::connected);
        socket.addDisconnectListener(this::disconnected);
        for (String event : List.of("chat:send", "chat:private", "question:ask", "flower:send", "member:list")) {
            socket.addEventListener(event, Map.class, (client, data, ack) -> received(client, event, data, ack));
        }
    }

    private void load() throws IOException {
        rooms = GSON.fromJson(Files.readString(HOME.resolve("rooms.json")), Seed.class).rooms;
        playback = new Playback();
        openPlatform = new OpenPlatform();
        for (Room r : rooms) {
            r.questions = new ArrayList<>(); r.reports = new ArrayList<>(); r.scores = new ArrayList<>();
            r.messages = new ArrayList<>(); r.signs = new ArrayList<>(); r.votes = new LinkedHashMap<>();
            r.stats = new ArrayList<>(); r.signed = new HashMap<>();
            r.members.forEach(m -> m.flowers = r.flowers);
            if ("start".equals(r.status)) r.startTime = now();
        }
    }

    /** Test hook: disconnects everyone and loads the seed afresh, as a new start would (a stop takes netty 2 s). */
    public synchronized void reset() {
        socket.getAllClients().forEach(SocketIOClient::disconnect);
        online.clear();
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    private Room room(String token) {
        return token == null ? null : rooms.stream().filter(r -> r.member(token) != null).findFirst().orElse(null);
    }

    // ---- socket.io ----

    private static Map<String, Object> event(String cmd, Object args) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("cmd", cmd);
        e.put("args", args);
        return e;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** Sends to everyone in the room but one client (null: everyone). */
    void toRoom(Room r, SocketIOClient except, String cmd, Object args) {
        Map<String, Object> e = event(cmd, args);
        if (except == null) socket.getRoomOperations("room" + r.id).sendEvent(cmd, e);
        else socket.getRoomOperations("room" + r.id).sendEvent(cmd, except, e);
    }

    private List<SocketIOClient> clientsOf(Room r, String xid) {
        List<SocketIOClient> found = new ArrayList<>();
        online.forEach((id, rm) -> {
            if (rm[0] == r && ((Member) rm[1]).xid.equals(xid) && socket.getClient(id) != null) found.add(socket.getClient(id));
        });
        return found;
    }

    private List<Member> onlineMembers(Room r) {
        Set<Member> members = new LinkedHashSet<>();
        online.values().forEach(rm -> { if (rm[0] == r) members.add((Member) rm[1]); });
        return new ArrayList<>(members);
    }

    private synchronized void connected(SocketIOClient client) {
        String token = client.getHandshakeData().getSingleUrlParam("access_token");
        if (!seen.add(client.getSessionId())) {
            return;
        }
        Room r = room(token);
        if (r == null) {
            client.disconnect();
            return;
        }
        Member m = r.member(token);
        for (SocketIOClient old : clientsOf(r, m.xid)) {
            online.remove(old.getSessionId());
            old.sendEvent("member:forceout", event("member:forceout", Map.of("xid", m.xid)));
            old.disconnect();
        }
        online.put(client.getSessionId(), new Object[]{r, m});
        client.joinRoom("room" + r.id);
        toRoom(r, client, "member:join", m.view(r));
        toRoom(r, null, "member:total", Map.of("total", onlineMembers(r).size()));
    }

    private synchronized void disconnected(SocketIOClient client) {
        Object[] rm = online.remove(client.getSessionId());
        if (rm == null) return;
        Room r = (Room) rm[0];
        Member m = (Member) rm[1];
        if (clientsOf(r, m.xid).isEmpty()) {
            toRoom(r, client, "member:leave", m.view(r));
            toRoom(r, client, "member:total", Map.of("total", onlineMembers(r).size()));
        }
    }

    private Map<String, Object> said(Member m, String idPrefix, Room r, Object content) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", r.next(idPrefix));
        c.put("xid", m.xid);
        c.put("nickname", m.nickname);
        c.put("avatar", m.avatar);
        c.put("role", "user");
        c.put("content", content);
        c.put("time", LocalTime.now().format(TIME));
        return c;
    }

    private synchronized void received(SocketIOClient client, String event, Map<?, ?> data, AckRequest ack) {
        Object[] rm = online.get(client.getSessionId());
        if (rm == null) {
            ack.sendAckData(reply(1001, "未加入房间", null));
            return;
        }
        Room r = (Room) rm[0];
        Member m = (Member) rm[1];
        Object content = data == null ? null : data.get("content");
        switch (event) {
            case "chat:send" -> {
                if (content == null || content.toString().isBlank()) { ack.sendAckData(reply(1, "消息不能为空", null)); return; }
                Map<String, Object> chat = said(m, "c", r, content);
                r.chat.add(chat);
                toRoom(r, client, event, chat);
                ack.sendAckData(reply(0, "", chat));
            }
            case "chat:private" -> {
                String to = String.valueOf(data == null ? null : data.get("to"));
                List<SocketIOClient> targets = clientsOf(r, to);
                if (targets.isEmpty()) { ack.sendAckData(reply(1, "对方不在房间", null)); return; }
                Map<String, Object> chat = said(m, "p", r, content);
                targets.forEach(t -> t.sendEvent(event, event(event, chat)));
                ack.sendAckData(reply(0, "", chat));
            }
            case "question:ask" -> {
                if (content == null || content.toString().isBlank()) { ack.sendAckData(reply(1, "问题不能为空", null)); return; }
                Map<String, Object> q = said(m, "q", r, content);
                r.questions.add(q);
                toRoom(r, client, event, q);
                ack.sendAckData(reply(0, "", q));
            }
            case "flower:send" -> {
                if (m.flowers <= 0) { ack.sendAckData(reply(1002, "没有可送的鲜花了", null)); return; }
                m.flowers--;
                r.flowerTotal++;
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("nickname", m.nickname);
                f.put("total", r.flowerTotal);
                toRoom(r, client, event, f);
                Map<String, Object> mine = new LinkedHashMap<>(f);
                mine.put("amount", m.flowers);
                ack.sendAckData(reply(0, "", mine));
            }
            case "member:list" -> ack.sendAckData(reply(0, "", onlineMembers(r).stream().map(x -> x.view(r)).collect(Collectors.toList())));
            default -> ack.sendAckData(reply(404, "未知事件", null));
        }
    }

    // ---- HTTP ----

    private synchronized Response serve(IHTTPSession s) {
        try {
            String path = s.getUri().replaceFirst("^/+", "");
            Map<String, String> files = new HashMap<>();
            if (s.getMethod() == Method.POST) s.parseBody(files);
            Map<String, String> form = new HashMap<>();
            s.getParameters().forEach((k, v) -> form.put(k, v.isEmpty() ? null : v.get(0)));
            if (s.getMethod() == Method.POST && path.equals("operator/push")) return push(form.get("room"), files.get("postData"));
            if (path.startsWith("playback/") || path.startsWith("document/")) return playback.serve(path, form, "http://" + s.getHeaders().get("host") + "/");
            if (path.startsWith("live/mobile/")) return openPlatform.serve(path, form);
            if (path.equals("whiteboard.html")) return newFixedLengthResponse(Status.OK, "text/html; charset=utf-8", Files.readString(HOME.resolve(path)));
            Room r = room(form.get("access_token"));
            if (r == null) return json(1001, "access_token 无效", null);
            Member m = r.member(form.get("access_token"));
            if (path.startsWith("rtc/")) return interactive.serve(s.getMethod() + " " + path, r, m, form);
            return switch (s.getMethod() + " " + path) {
                case "GET live/init" -> json(0, "", init(r, m));
                case "GET live/command" -> {
                    Page p = r.page(parseInt(form.get("page")));
                    yield json(0, "", Map.of("questionList", p == null ? List.of() : p.commands.stream().map(GSON::toJson).collect(Collectors.toList())));
                }
                case "POST live/like" -> {
                    r.likes += Math.max(parseInt(form.get("times")), 0);
                    toRoom(r, null, "like:put", Map.of("times", r.likes));
                    yield json(0, "", Map.of("times", r.likes));
                }
                case "POST live/report" -> {
                    if (form.get("cause") == null || form.get("cause").isBlank()) yield json(1, "举报内容不能为空", null);
                    r.reports.add(Map.of("xid", m.xid, "cause", form.get("cause")));
                    yield json(0, "举报成功", null);
                }
                case "GET live/invites" -> invites(r, parseInt(form.get("page")), parseInt(form.get("pageSize")));
                case "POST live/sign" -> sign(r, m, form.get("signId"));
                case "POST live/message" -> {
                    r.messages.add(Map.of("xid", m.xid, "message", String.valueOf(form.get("message"))));
                    // a member's drawing goes to the others as the whiteboard command it is, and stays on its page
                    Map<String, Object> drawing = GSON.fromJson(form.get("message"), new TypeToken<Map<String, Object>>() {}.getType());
                    Page p = r.page(((Number) drawing.getOrDefault("p", 0)).intValue());
                    if (p != null) p.commands.add(drawing);
                    toRoom(r, clientsOf(r, m.xid).stream().findFirst().orElse(null), "live:cmd", drawing);
                    yield json(0, "", null);
                }
                case "GET live/questions" -> json(0, "", r.questions);
                case "GET live/votes" -> {
                    String statuses = form.getOrDefault("statuses", "");
                    yield json(0, "", r.votes.values().stream()
                            .filter(v -> statuses == null || statuses.isEmpty() || Arrays.asList(statuses.split(",")).contains(String.valueOf(v.status)))
                            .map(v -> v.view(m.xid)).collect(Collectors.toList()));
                }
                case "GET live/vote" -> {
                    Vote v = r.votes.get(form.get("voteId"));
                    yield v == null ? json(1, "投票不存在", null) : json(0, "", v.view(m.xid));
                }
                case "POST live/vote" -> vote(r, m, form.get("voteId"), form.get("answer"));
                case "POST live/score" -> {
                    int score = parseInt(form.get("score"));
                    if (score < 1 || score > 5) yield json(1, "评分应为1到5分", null);
                    Map<String, Object> sc = new LinkedHashMap<>(form);
                    sc.put("xid", m.xid);
                    r.scores.add(sc);
                    yield json(0, "评分成功", null);
                }
                case "GET live/operators" -> {
                    List<Map<String, Object>> lines = new ArrayList<>();
                    for (Map<String, Object> line : r.lines) {
                        Map<String, Object> l = new LinkedHashMap<>(line);
                        l.put("isSelected", Objects.equals(((Map<?, ?>) line.get("stream")).get("url"), form.get("pullUrl")));
                        lines.add(l);
                    }
                    yield json(0, "", Map.of("lines", lines, "backupDomains", r.backupDomains));
                }
                case "POST live/operator" -> {
                    int code = parseInt(form.get("sourceCode"));
                    if (code < 0 || code >= r.lines.size()) yield json(1, "线路不存在", null);
                    yield json(0, "", Map.of("line", r.lines.get(code), "backupDomains", r.backupDomains));
                }
                case "POST live/stats" -> { r.stats.add(new LinkedHashMap<>(form)); yield json(0, "", null); }
                default -> json(404, "未找到", null);
            };
        } catch (Exception e) {
            return json(500, "服务器错误: " + e, null);
        }
    }

    static int parseInt(String s) {
        try { return Integer.parseInt(s); } catch (Exception e) { return -1; }
    }

    private Map<String, Object> pageCommand(Room r) {
        Page p = r.page(r.page);
        if (p == null) return null;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("t", 51);
        c.put("p", p.pid);
        c.put("x", p.url);
        c.put("ap", p.ap);
        c.put("c", "|" + p.pid + "|0|1,0,0,1,0,0|" + p.color + "|1");
        c.put("hd", p.commands.isEmpty() ? "f" : "t");
        c.put("st", 0);
        return c;
    }

    private Map<String, Object> videoCommand(Room r, boolean open) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("t", open ? 101 : 102);
        c.put("st", "start".equals(r.status) ? now() - r.startTime : 0);
        if (open) c.put("x", ((Map<?, ?>) r.lines.get(0).get("stream")).get("url"));
        return c;
    }

    private Map<String, Object> init(Room r, Member m) {
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("liveTitle", r.title);
        room.put("action", r.status);
        room.put("modeType", r.modeType);
        room.put("notice", r.notice);
        room.put("roll", r.roll);
        room.put("nowTime", now());
        room.put("startTime", r.startTime);
        room.put("user", m.view(r));
        room.put("zhubo", r.teacher);
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("course_id", r.id);
        course.put("start_time", r.startTime);
        course.put("end_time", r.courseEnd > 0 ? r.courseEnd : now() + 3600);
        course.put("videoUrl", r.warmUpVideo);
        course.put("info", Map.of("course_name", r.title, "nickname", String.valueOf(r.teacher.get("nickname")), "action", r.status));
        Map<String, Object> initData = new LinkedHashMap<>();
        initData.put("action", r.status);
        if ("start".equals(r.status)) {
            initData.put("stepLive", GSON.toJson(Map.of("t", "start", "c", r.title)));
            initData.put("stepVideo", GSON.toJson(videoCommand(r, true)));
        }
        Map<String, Object> page = pageCommand(r);
        if (page != null) initData.put("stepPage", GSON.toJson(page));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("websocket", "http://127.0.0.1:" + socketPort);
        d.put("room", room);
        d.put("course", course);
        d.put("config", Map.of("popUp", r.popups));
        d.put("chatList", r.chat.subList(Math.max(0, r.chat.size() - 50), r.chat.size()));
        d.put("broadcastList", r.broadcasts);
        d.put("hostGroup", List.of());
        d.put("ext", Map.of("avatarHost", "", "defaultAvatar", ""));
        d.put("whiteBoardUrl", r.whiteBoardUrl);
        d.put("h265", 0);
        d.put("heartbeatInterval", 60);
        d.put("initData", initData);
        d.put("likeTotal", r.likes);
        d.put("duration", "start".equals(r.status) ? now() - r.startTime : 0);
        d.put("flower", Map.of("amount", m.flowers, "total", r.flowerTotal));
        d.put("signList", r.signs.stream().filter(x -> !Boolean.TRUE.equals(x.get("ended"))).map(x -> Map.of(
                "sign_id", x.get("sign_id"), "nickname", x.get("nickname"), "duration", x.get("duration"))).collect(Collectors.toList()));
        d.put("modules", r.modules == null ? Map.of() : r.modules);
        if (r.rtc != null) interactive.init(r, m, d);
        return d;
    }

    private Response invites(Room r, int page, int pageSize) {
        if (page < 1 || pageSize < 1) return json(1, "页码错误", null);
        int from = Math.min((page - 1) * pageSize, r.invitations.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "");
        m.put("total", r.invitations.size());
        m.put("data", r.invitations.subList(from, Math.min(from + pageSize, r.invitations.size())));
        return newFixedLengthResponse(Status.OK, "application/json; charset=utf-8", GSON.toJson(m));
    }

    private Response sign(Room r, Member m, String signId) {
        Map<String, Object> sign = r.signs.stream().filter(x -> x.get("sign_id").equals(signId)).findFirst().orElse(null);
        if (sign == null || Boolean.TRUE.equals(sign.get("ended"))) return json(1, "签到已结束", null);
        if (r.signed.containsKey(signId + "/" + m.xid)) return json(1, "已经签到过了", null);
        r.signed.put(signId + "/" + m.xid, Map.of("xid", m.xid));
        return json(0, "签到成功", null);
    }

    private Response vote(Room r, Member m, String voteId, String answer) {
        Vote v = r.votes.get(voteId);
        if (v == null) return json(1, "投票不存在", null);
        if (v.status != 1) return json(1, "投票已结束", null);
        if (v.answers.containsKey(m.xid)) return json(1, "已经投过票了", null);
        List<Integer> picked = new ArrayList<>();
        for (String a : String.valueOf(answer).split(",")) {
            int i = parseInt(a.trim());
            if (i < 0 || i >= v.options.size() || picked.contains(i)) return json(1, "选项不正确", null);
            picked.add(i);
        }
        if (picked.isEmpty() || (v.optional == 1 && picked.size() > 1)) return json(1, "选项不正确", null);
        for (int i : picked) v.options.get(i).merge("count", 1, (a, b) -> ((Number) a).intValue() + 1);
        v.answers.put(m.xid, answer);
        return json(0, "投票成功", v.view(m.xid));
    }

    // ---- the teacher's side ----

    private Response push(String roomId, String body) {
        Room r = rooms.stream().filter(x -> String.valueOf(x.id).equals(roomId)).findFirst().orElse(null);
        if (r == null) return json(1, "房间不存在", null);
        Map<String, Object> in = GSON.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
        String event = String.valueOf(in.get("event"));
        @SuppressWarnings("unchecked")
        Map<String, Object> args = in.get("args") == null ? new LinkedHashMap<>() : new LinkedHashMap<>((Map<String, Object>) in.get("args"));
        if (Interactive.EVENTS.contains(event)) return interactive.push(r, event, args);
        switch (event) {
            case "live:start" -> {
                r.status = "start";
                r.startTime = now();
                Map<String, Object> start = Map.of("t", "start", "c", r.title, "st", 0);
                toRoom(r, null, "live:cmd", start);
                toRoom(r, null, "live:cmd", videoCommand(r, true));
                return json(0, "", start);
            }
            case "live:stop" -> {
                r.status = "stop";
                Map<String, Object> stop = Map.of("t", "stop", "st", now() - r.startTime);
                toRoom(r, null, "live:cmd", stop);
                return json(0, "", stop);
            }
            case "video:open", "video:close" -> {
                Map<String, Object> c = videoCommand(r, event.equals("video:open"));
                toRoom(r, null, "live:cmd", c);
                return json(0, "", c);
            }
            case "live:cmd" -> {
                int pid = ((Number) args.getOrDefault("p", 0)).intValue();
                if (((Number) args.getOrDefault("t", -1)).intValue() == 51) {
                    r.page = pid;
                    if (r.page(pid) == null) { Page p = new Page(); p.pid = pid; p.url = String.valueOf(args.getOrDefault("x", "")); r.pages.add(p); }
                    r.page(pid).ap = ((Number) args.getOrDefault("ap", 0)).intValue();
                } else if (r.page(pid) != null) {
                    r.page(pid).commands.add(args);
                }
                args.put("st", "start".equals(r.status) ? now() - r.startTime : 0);
                toRoom(r, null, "live:cmd", args);
                return json(0, "", args);
            }
            case "announce:notice" -> r.notice = String.valueOf(args.get("content"));
            case "announce:roll" -> r.roll = String.valueOf(args.get("content"));
            case "broadcast:send" -> r.broadcasts.add(String.valueOf(args.get("content")));
            case "vote:new" -> {
                Vote v = new Vote();
                v.voteId = r.next("v");
                v.title = String.valueOf(args.get("title"));
                v.optional = args.get("optional") == null ? 1 : ((Number) args.get("optional")).intValue();
                for (Object o : (List<?>) args.getOrDefault("options", List.of())) {
                    Map<String, Object> opt = new LinkedHashMap<>();
                    opt.put("text", String.valueOf(o));
                    opt.put("count", 0);
                    v.options.add(opt);
                }
                r.votes.put(v.voteId, v);
                args = v.view(null);
            }
            case "vote:pub" -> {
                Vote v = r.votes.get(String.valueOf(args.get("voteId")));
                if (v == null) return json(1, "投票不存在", null);
                v.status = 2;
                args = v.view(null);
            }
            case "lottery:stop" -> {
                List<Member> pool = new ArrayList<>(onlineMembers(r));
                Collections.shuffle(pool, random);
                int count = args.get("count") == null ? 1 : ((Number) args.get("count")).intValue();
                args.put("winners", pool.subList(0, Math.min(count, pool.size())).stream().map(x -> x.view(r)).collect(Collectors.toList()));
            }
            case "sign:new" -> {
                Map<String, Object> sign = new LinkedHashMap<>();
                sign.put("sign_id", r.next("s"));
                sign.put("nickname", r.teacher.get("nickname"));
                sign.put("duration", args.getOrDefault("duration", 60));
                r.signs.add(sign);
                args = Map.of("data", sign);
            }
            case "sign:end" -> {
                String id = String.valueOf(args.get("sign_id"));
                r.signs.stream().filter(x -> x.get("sign_id").equals(id)).forEach(x -> x.put("ended", true));
            }
            case "popup:put", "popup:upt", "popup:del", "popup:cancel" -> {
                Object uuid = args.get("uuid");
                r.popups.removeIf(p -> Objects.equals(p.get("uuid"), uuid));
                if (event.equals("popup:put") || event.equals("popup:upt")) r.popups.add(args);
            }
            case "question:reply" -> {
                Object id = args.get("id");
                Map<String, Object> q = r.questions.stream().filter(x -> Objects.equals(x.get("id"), id)).findFirst().orElse(null);
                if (q == null) return json(1, "问题不存在", null);
                q.put("reply", args.get("content"));
                args.put("nickname", r.teacher.get("nickname"));
            }
            case "chat:del" -> {
                Object id = args.get("id");
                if (!r.chat.removeIf(c -> Objects.equals(c.get("id"), id))) return json(1, "消息不存在", null);
            }
            case "member:kick" -> {
                String xid = String.valueOf(args.get("xid"));
                toRoom(r, null, event, args);
                for (SocketIOClient c : clientsOf(r, xid)) c.disconnect();
                return json(0, "", args);
            }
            case "lottery:start", "exam:push", "exam:end", "popup:save" -> { }
            default -> { return json(1, "未知操作 " + event, null); }
        }
        toRoom(r, null, event, args);
        return json(0, "", args);
    }

    static Response json(int code, String msg, Object data) {
        return newFixedLengthResponse(Status.OK, "application/json; charset=utf-8", GSON.toJson(reply(code, msg, data)));
    }
}
