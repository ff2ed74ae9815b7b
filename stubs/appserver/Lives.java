/*
 * Lives: the live classes of the stand-in server, the api/live/list and api/live/token endpoints of ApiService.
 * AppServer routes those paths here with the account.
 *
 * The lives come from stubs/appserver/lives.json, each with its start as minutes from the server's start (so the
 * seed stays today's) and its length; its state follows the clock: 1 waiting, 2 living, 3 over (with the playback
 * URL). The list has today's lives (starting within a day either way), the living, the waiting and the over ones,
 * and pastStatus 1 for the accounts whose course has expired. A live's token is the live server stand-in's member
 * token of the account for that live's room (stubs/liveserver/rooms.json); an account without one gets code 1.
 */
package appserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import static appserver.QuestionBank.*;

final class Lives {
    static final Set<String> ROUTES = Set.of("GET api/live/list", "GET api/live/token");

    static class Live { String liveId, liveName, playbackUrl; long startInMinutes, minutes; Map<String, String> liveTokens; }
    static class Seed { List<Live> lives; List<String> expiredAccounts; }

    private final Seed seed;
    private final long started = System.currentTimeMillis();

    Lives(Path file) throws java.io.IOException {
        seed = AppServer.GSON.fromJson(Files.readString(file), Seed.class);
    }

    Reply serve(String route, AppServer.Account a, Map<String, String> f, String base) {
        if (route.equals("GET api/live/token")) {
            Live live = seed.lives.stream().filter(l -> l.liveId.equals(f.get("liveId"))).findFirst().orElse(null);
            if (live == null) return err("直播不存在");
            String token = live.liveTokens == null ? null : live.liveTokens.get(a.token);
            return token == null ? err("未报名该直播课") : ok("获取成功", Map.of("accessToken", token));
        }
        long now = System.currentTimeMillis(), day = 24 * 60 * 60_000L;
        List<Map<String, Object>> all = seed.lives.stream().map(l -> view(l, now, base)).collect(Collectors.toList());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pastStatus", seed.expiredAccounts != null && seed.expiredAccounts.contains(a.token) ? 1 : 0);
        d.put("liveList", all.stream().filter(l -> Math.abs(Long.parseLong((String) l.get("startTimeStamp")) - now) < day).collect(Collectors.toList()));
        d.put("centreLiveList", all.stream().filter(l -> l.get("liveState").equals(2)).collect(Collectors.toList()));
        d.put("stayLiveList", all.stream().filter(l -> l.get("liveState").equals(1)).collect(Collectors.toList()));
        d.put("endLiveList", all.stream().filter(l -> l.get("liveState").equals(3)).collect(Collectors.toList()));
        return ok("获取成功", d);
    }

    private Map<String, Object> view(Live l, long now, String base) {
        long start = started + l.startInMinutes * 60_000L, end = start + l.minutes * 60_000L;
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm"), day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("liveId", l.liveId);
        v.put("liveName", l.liveName);
        v.put("liveTime", hm.format(new Date(start)) + "-" + hm.format(new Date(end)));
        v.put("showTime", l.minutes + "分钟");
        v.put("startTime", day.format(new Date(start)));
        v.put("startTimeStamp", String.valueOf(start));
        v.put("endTimeStamp", String.valueOf(end));
        v.put("liveState", now < start ? 1 : now < end ? 2 : 3);
        if (now >= end && l.playbackUrl != null) v.put("playbackUrl", base + l.playbackUrl);
        return v;
    }
}
