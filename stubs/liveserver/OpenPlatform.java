/*
 * OpenPlatform: the live server stand-in's part for the non-core SDK (stands for the maker's open platform:
 * login to a course, a user's partners and their course lists, scan-code login), loaded with LiveServer's seed from
 * stubs/liveserver/noncore.json: users with their partners (listKey, listSign, name), courses (id, partner listKey,
 * title, status 1 wait 2 live 3 over 4 playback, weight, start time, password and the token that enters it: a live
 * room member's or a recording's) and the scan URLs with the login they stand for. Answers {code, msg, data}.
 *   POST live/mobile/login_v2.php  uid, id, password, nickname    -> {access_token, living, title}; 1 on a wrong password
 *                                  action=listPartner, uid         -> {list: partners}
 *                                  action=delUserPid, uid, listKey -> the removed listKey
 *                                  action=listCourse, uid, page, last_id, listKey, listSign -> {list, lastId}, two a page
 *                                  action=checkCourse, uid, ids    -> {list: the courses of these ids}
 *   GET  live/mobile/scanQrcodeV2.php?qrCodeUrl=   (URL-encoded by the SDK before the query's own encoding) -> {uid, id, pwd}
 */
package liveserver;

import fi.iki.elonen.NanoHTTPD.Response;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;

final class OpenPlatform {
    static class Partner { String listKey, listSign, name; }
    static class User { String uid; List<Partner> partners; }
    static class Course {
        String id, listKey, title, startTime, password, token;
        int status, weight;
        Map<String, Object> view() {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", id);
            c.put("title", title);
            c.put("status", status);
            c.put("startTime", startTime);
            c.put("weight", weight);
            return c;
        }
    }
    static class Scan { String url, uid, id, pwd; }
    static class Seed { List<User> users; List<Course> courses; List<Scan> scans; }

    private final Seed seed;

    OpenPlatform() throws IOException {
        seed = LiveServer.GSON.fromJson(Files.readString(LiveServer.HOME.resolve("noncore.json")), Seed.class);
    }

    Response serve(String path, Map<String, String> form) {
        if (path.equals("live/mobile/scanQrcodeV2.php")) {
            String url = URLDecoder.decode(Objects.toString(form.get("qrCodeUrl"), ""), StandardCharsets.UTF_8);
            Scan scan = seed.scans.stream().filter(x -> x.url.equals(url)).findFirst().orElse(null);
            return scan == null ? LiveServer.json(1, "二维码无效", null) : LiveServer.json(0, "", scan);
        }
        User user = seed.users.stream().filter(u -> u.uid.equals(form.get("uid"))).findFirst().orElse(null);
        if (user == null) return LiveServer.json(1, "用户不存在", null);
        String action = Objects.toString(form.get("action"), "login");
        switch (action) {
            case "login": {
                Course c = course(form.get("id"));
                if (c == null) return LiveServer.json(1, "课程不存在", null);
                if (!c.password.isEmpty() && !c.password.equals(form.get("password"))) return LiveServer.json(1, "密码错误", null);
                return LiveServer.json(0, "", Map.of("access_token", c.token, "living", c.status != 4, "title", c.title));
            }
            case "listPartner":
                return LiveServer.json(0, "", Map.of("list", user.partners));
            case "delUserPid":
                return user.partners.removeIf(p -> p.listKey.equals(form.get("listKey")))
                        ? LiveServer.json(0, "删除成功", form.get("listKey")) : LiveServer.json(1, "互动不存在", null);
            case "listCourse": {
                Partner partner = user.partners.stream().filter(p -> p.listKey.equals(form.get("listKey"))).findFirst().orElse(null);
                if (partner == null || !partner.listSign.equals(form.get("listSign"))) return LiveServer.json(1, "签名错误", null);
                List<Course> all = seed.courses.stream().filter(c -> c.listKey.equals(partner.listKey)).collect(Collectors.toList());
                int from = Math.min(Math.max(LiveServer.parseInt(form.get("page")) - 1, 0) * 2, all.size());
                List<Course> page = all.subList(from, Math.min(from + 2, all.size()));
                return LiveServer.json(0, "", Map.of("list", page.stream().map(Course::view).collect(Collectors.toList()),
                        "lastId", page.isEmpty() ? 0 : Integer.parseInt(page.get(page.size() - 1).id)));
            }
            case "checkCourse":
                return LiveServer.json(0, "", Map.of("list", Arrays.stream(Objects.toString(form.get("ids"), "").split(","))
                        .map(this::course).filter(Objects::nonNull).map(Course::view).collect(Collectors.toList())));
            default:
                return LiveServer.json(1, "未知操作 " + action, null);
        }
    }

    private Course course(String id) {
        return seed.courses.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }
}
