/*
 * AppServer: stand-in for the app's backend, which can't be had. It is a small NanoHTTPD server on 127.0.0.1
 * that answers the endpoints of com.example.yichengxuetang.api.ApiService ({"code", "message", "data"}, code 0 =
 * success) and serves the files the answers point to.
 *
 * What it keeps, in memory, loaded afresh from stubs/appserver/seed.json at every start (nothing is written back):
 * the accounts (token, studyNo, profile, mobile, password, contracts) and the hotline number; the SMS codes sent
 * (per mobile, valid 5 minutes, used up by a right check); per account the mobile verified last (needed by
 * api/user/changePhone); uploaded files, in a fresh temp folder deleted by stop(). The past-paper exams (api/exam/*)
 * and each account's records of them are kept by QuestionBank, seeded from stubs/appserver/papers.json; practice
 * batches, the wrong book and the collection (api/practice/*, api/collect, api/wrong/*) are served by Practice, on
 * QuestionBank's questions and learner records; the live classes and their tokens (api/live/*) by Lives, from
 * stubs/appserver/lives.json.
 *
 * The request header "token" selects the account (none/empty = the first of the seed; unknown = code 1 "登录已失效").
 * SMS codes are "sent" by a gateway stand-in that prints "[sms] <mobile> 验证码 <code>" to System.out;
 * tests read them with lastCode(mobile).
 * Run: java appserver.AppServer [port]   (default 8787; start(0) in code picks a free port).
 * The seed and files folder are found under stubs/appserver relative to the working directory (or -Dappserver.home).
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

public final class AppServer {
    static final Path HOME = Path.of(System.getProperty("appserver.home", "stubs/appserver"));
    static final long CODE_TTL_MS = 5 * 60_000L;
    static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]*");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT);
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Set<String> ROUTES = Set.of("GET api/user/info", "POST api/user/update", "POST api/sms/send",
            "POST api/sms/check", "POST api/user/bindPhone", "POST api/user/changePhone", "POST api/user/password",
            "GET api/contract/list", "POST api/upload");

    static class Contract { String contractName, createTime, file; }
    static class Account {
        String token, studyNo, appNickname, appHeadImage, birthday, province, city, mobile, password;
        int sex;
        List<Contract> contracts;
        transient String verifiedMobile;
        boolean hasPassword() { return password != null && !password.isEmpty(); }
    }
    static class Seed { String hotline; List<Account> accounts; }
    record Code(String code, long expiresAt) {}

    /** SMS-gateway stand-in: prints each message and keeps it as {mobile, code}. */
    static final class SmsGateway {
        final List<String[]> sent = new CopyOnWriteArrayList<>();
        void send(String mobile, String code) {
            System.out.println("[sms] " + mobile + " 验证码 " + code);
            sent.add(new String[]{mobile, code});
        }
    }

    private final Seed state;
    private final Path uploads;
    private final Map<String, Code> codes = new HashMap<>();
    private final SmsGateway sms = new SmsGateway();
    private final SecureRandom random = new SecureRandom();
    private final QuestionBank exam;
    private final Practice practice;
    private final Lives lives;
    private final NanoHTTPD http;

    private AppServer(int port) throws IOException {
        state = GSON.fromJson(Files.readString(HOME.resolve("seed.json")), Seed.class);
        if (state.accounts == null || state.accounts.isEmpty()) throw new IOException("seed.json has no accounts");
        exam = new QuestionBank(HOME.resolve("papers.json"));
        practice = new Practice(exam);
        lives = new Lives(HOME.resolve("lives.json"));
        uploads = Files.createTempDirectory("appserver-uploads");
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override public Response serve(IHTTPSession s) { return AppServer.this.serve(s); }
        };
    }

    /** Loads the seed and starts listening on 127.0.0.1:port (0 = a free port). */
    public static AppServer start(int port) {
        try {
            AppServer s = new AppServer(port);
            s.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getListeningPort() { return http.getListeningPort(); }

    public void stop() {
        http.stop();
        try (Stream<Path> w = Files.walk(uploads)) {
            w.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) { }
    }

    /** Test hook: the last SMS code "sent" to this mobile, or null. */
    public String lastCode(String mobile) {
        for (int i = sms.sent.size() - 1; i >= 0; i--) if (sms.sent.get(i)[0].equals(mobile)) return sms.sent.get(i)[1];
        return null;
    }

    public static void main(String[] args) throws InterruptedException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("AppServer listening on http://127.0.0.1:" + s.getListeningPort() + "/");
        Thread.currentThread().join();
    }

    private synchronized Response serve(IHTTPSession s) {
        try {
            String path = s.getUri().replaceFirst("^/+", "");
            Map<String, String> form = new HashMap<>(), files = new HashMap<>();
            if (s.getMethod() == Method.POST) s.parseBody(files);
            s.getParameters().forEach((k, v) -> form.put(k, v.isEmpty() ? null : v.get(0)));
            String host = s.getHeaders().getOrDefault("host", "127.0.0.1:" + getListeningPort());
            String base = "http://" + host + "/";
            if (s.getMethod() == Method.GET && path.startsWith("files/")) return file(path.substring(6));
            if (s.getMethod() == Method.GET && path.equals("hotline")) return hotline();
            String route = s.getMethod() + " " + path;
            boolean inBank = QuestionBank.ROUTES.contains(route), inPractice = Practice.ROUTES.contains(route);
            boolean inLives = Lives.ROUTES.contains(route);
            if (!ROUTES.contains(route) && !inBank && !inPractice && !inLives) return notFound();
            String token = s.getHeaders().get("token");
            Account a = token == null || token.isEmpty() ? state.accounts.get(0)
                    : state.accounts.stream().filter(x -> token.equals(x.token)).findFirst().orElse(null);
            if (a == null) return err("登录已失效");
            if (inLives) {
                QuestionBank.Reply r = lives.serve(route, a, form, base);
                return json(Status.OK, r.code(), r.message(), r.data());
            }
            if (inBank || inPractice) {   // a JSON request body comes as files "postData"
                QuestionBank.Reply r = inBank ? exam.serve(route, a, form) : practice.serve(route, a, form, files.get("postData"));
                return json(Status.OK, r.code(), r.message(), r.data());
            }
            return switch (route) {
                case "GET api/user/info" -> info(a, base);
                case "POST api/user/update" -> update(a, form);
                case "POST api/sms/send" -> send(form.get("mobile"));
                case "POST api/sms/check", "POST api/user/bindPhone" -> check(a, form.get("mobile"), form.get("code"));
                case "POST api/user/changePhone" -> changePhone(a, form.get("mobile"));
                case "POST api/user/password" -> password(a, form.get("oldPassword"), form.get("password"));
                case "GET api/contract/list" -> contracts(a, base);
                case "POST api/upload" -> upload(files.get("file"), form.get("file"), base);
                default -> notFound();
            };
        } catch (Exception e) {
            return json(Status.INTERNAL_ERROR, 500, "服务器错误: " + e, null);
        }
    }

    private Response info(Account a, String base) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("studyNo", a.studyNo);
        d.put("appNickname", a.appNickname);
        d.put("appHeadImage", a.appHeadImage == null || a.appHeadImage.matches("(?i)https?://.*") ? a.appHeadImage
                : base + a.appHeadImage.replaceFirst("^/+", ""));
        d.put("sex", a.sex);
        d.put("birthday", a.birthday);
        d.put("province", a.province);
        d.put("city", a.city);
        d.put("mobile", a.mobile);
        d.put("password", a.hasPassword() ? "******" : null);
        return ok("获取成功", d);
    }

    private Response update(Account a, Map<String, String> f) {
        String nick = f.get("appNickname"), sex = f.get("sex"), birthday = f.get("birthday");
        if (f.containsKey("appNickname")) {
            if (nick == null || nick.isBlank()) return err("昵称不能为空");
            if (nick.strip().codePointCount(0, nick.strip().length()) > 16) return err("昵称不能超过16个字");
        }
        if (f.containsKey("sex") && !"1".equals(sex) && !"2".equals(sex)) return err("性别只能是男或女");
        if (f.containsKey("birthday")) {
            LocalDate day;
            try { day = LocalDate.parse(String.valueOf(birthday), DAY); } catch (Exception e) { return err("生日格式应为yyyy-MM-dd"); }
            if (day.isAfter(LocalDate.now())) return err("生日不能晚于今天");
        }
        if (f.containsKey("appNickname")) a.appNickname = nick.strip();
        if (f.containsKey("sex")) a.sex = Integer.parseInt(sex);
        if (f.containsKey("birthday")) a.birthday = birthday;
        if (f.containsKey("appHeadImage")) a.appHeadImage = f.get("appHeadImage") == null || f.get("appHeadImage").isEmpty() ? null : f.get("appHeadImage");
        if (f.containsKey("province")) a.province = f.get("province");
        if (f.containsKey("city")) a.city = f.get("city");
        return ok("修改成功", null);
    }

    private Response send(String mobile) {
        if (mobile == null || !MOBILE.matcher(mobile).matches()) return err("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        sms.send(mobile, code);
        return ok("发送成功", null);
    }

    private Response check(Account a, String mobile, String code) {
        Code c = mobile == null ? null : codes.get(mobile);
        if (c != null && c.expiresAt() < System.currentTimeMillis()) { codes.remove(mobile); c = null; }
        if (c == null || !c.code().equals(code)) return err("验证码错误");
        codes.remove(mobile);
        a.verifiedMobile = mobile;
        return ok("验证成功", null);
    }

    private Response changePhone(Account a, String mobile) {
        if (mobile == null || !mobile.equals(a.verifiedMobile)) return err("请先验证手机号");
        if (state.accounts.stream().anyMatch(x -> x != a && mobile.equals(x.mobile))) return err("该手机号已被绑定");
        boolean had = a.mobile != null && !a.mobile.isEmpty();
        a.mobile = mobile;
        a.verifiedMobile = null;
        return ok(had ? "修改成功" : "绑定成功", null);
    }

    private Response password(Account a, String oldPassword, String password) {
        if (password == null || password.length() < 6) return err("密码至少6位");
        if (!a.hasPassword()) { a.password = password; return ok("设置成功", null); }
        if (!a.password.equals(oldPassword)) return err("原密码错误");
        a.password = password;
        return ok("修改成功", null);
    }

    private Response contracts(Account a, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Contract c : a.contracts == null ? List.<Contract>of() : a.contracts) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("contractName", c.contractName);
            d.put("createTime", c.createTime);
            d.put("contractUrl", base + "files/" + c.file);
            list.add(d);
        }
        return ok("获取成功", list);
    }

    private Response upload(String tmp, String originalName, String base) throws IOException {
        if (tmp == null || !Files.isRegularFile(Path.of(tmp)) || Files.size(Path.of(tmp)) == 0) return err("上传失败");
        byte[] b = Files.readAllBytes(Path.of(tmp));
        String ext = originalName == null ? "" : originalName.toLowerCase(Locale.ROOT).replaceFirst("^.*?(\\.[a-z0-9]+)?$", "$1");
        if (!List.of(".png", ".jpg", ".jpeg", ".pdf").contains(ext))
            ext = b.length < 2 ? ".bin" : (b[0] & 0xff) == 0x89 && b[1] == 'P' ? ".png" : (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 ? ".jpg" : ".bin";
        String name = "up-" + UUID.randomUUID().toString().replace("-", "") + ext;
        Files.write(uploads.resolve(name), b);
        return ok("上传成功", base + "files/" + name);
    }

    private Response file(String name) throws IOException {
        if (!SAFE_NAME.matcher(name).matches()) return notFound();
        for (Path dir : List.of(HOME.resolve("files"), uploads)) {
            Path p = dir.resolve(name);
            if (!Files.isRegularFile(p)) continue;
            byte[] b = Files.readAllBytes(p);
            String n = name.toLowerCase(Locale.ROOT);
            String type = n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".png") ? "image/png"
                    : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            return newFixedLengthResponse(Status.OK, type, new ByteArrayInputStream(b), b.length);
        }
        return notFound();
    }

    private Response hotline() {
        String tel = state.hotline == null ? "" : state.hotline;
        String html = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>联系我们</title></head>"
                + "<body><h1>联系我们</h1><p>客服热线：<a id=\"hotline\" href=\"tel:" + tel.replaceAll("[^0-9+]", "") + "\">"
                + tel.replace("&", "&amp;").replace("<", "&lt;") + "</a></p></body></html>";
        return newFixedLengthResponse(Status.OK, "text/html; charset=utf-8", html);
    }

    private static Response ok(String message, Object data) { return json(Status.OK, 0, message, data); }
    private static Response err(String message) { return json(Status.OK, 1, message, null); }
    private static Response notFound() { return json(Status.NOT_FOUND, 404, "未找到", null); }

    private static Response json(Status status, int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return newFixedLengthResponse(status, "application/json; charset=utf-8", GSON.toJson(m));
    }
}
