/*
 * Interactive: the interactive (RTC) part of the live server stand-in, for the rooms whose seed has "rtc". LiveServer
 * routes the rtc/* requests and the teacher's RTC operations here, and adds the room's RTC state to its init answer
 * (userCameraInfo, interActionList).
 *
 * What a room keeps (its seed "rtc", then in memory): the engine type ("agora" or "tencent") with its app id and
 * channel, the desktop share's uid, the video profiles, the course types, whether members may apply and whether an
 * application puts them up at once, the page mode and main speaker; the RTC channel's status (start / stop), the
 * members on stage (xid -> {xid, nickname, role, audio, video, drawPower, time}: audio and video 11 open, 10 closed
 * by the member, 0 turned off by the teacher), the applications, the invitations, the global media status, who holds
 * the draw power, the awards and the teacher's multimedia.
 *
 * HTTP (the member by access_token): GET rtc/channel (the media key: appID, channel, channelKey, rtcType, xid,
 * zhubo_xid, desktop_xid; only while the live is on), POST rtc/apply, rtc/cancel (an application, or declines an
 * invitation), rtc/down, rtc/leave, rtc/media (status 1 open camera, 2 close it, 3 open microphone, 4 close it),
 * rtc/respondInvite (xid: accepts the invitation, goes up), rtc/device (type 1 camera, 2 microphone unavailable: the
 * room hears rtc:mediastatus).
 * Operator events (args by xid): rtc:start, rtc:stop (everyone off stage), rtc:up, rtc:down (a member leaves the
 * stage), rtc:kick (the teacher puts a member down), rtc:rejectapply, rtc:invite, rtc:invitecancel, rtc:media {xid, job
 * 1 open video, 2 close video, 3 open audio, 4 close audio, status: the value set}, rtc:globalstatus {globalstatus:
 * 1 audio, 2 video, 3 both, 0 none}, rtc:power {xid, job 1 grant, 2 revoke}, award:send {xid}, rtc:pagemode {mode},
 * rtc:zhujiang {xid, status, term}, interaction:media {type "media", status start / stop, url}.
 */
package liveserver;

import fi.iki.elonen.NanoHTTPD.Response;

import java.util.*;

final class Interactive {
    static final Set<String> EVENTS = Set.of("rtc:start", "rtc:stop", "rtc:up", "rtc:down", "rtc:kick", "rtc:rejectapply",
            "rtc:invite", "rtc:invitecancel", "rtc:media", "rtc:globalstatus", "rtc:power", "award:send", "rtc:pagemode",
            "rtc:zhujiang", "interaction:media");

    static class Rtc {
        String type = "agora", appID, channel, status = "stop";
        int desktopXid = 1, autoUp, pageMode;
        boolean allowApply = true;
        Map<String, Object> videoProfile, desktopProfile, ctype;
        transient Map<String, Map<String, Object>> up = new LinkedHashMap<>();
        transient Set<String> applies = new LinkedHashSet<>(), invites = new LinkedHashSet<>();
        transient Map<String, Integer> awards = new HashMap<>();
        transient Map<String, Object> speaker, interaction, global = Map.of("globalstatus", 3, "time", 0L);
        transient String drawPower;
    }

    private final LiveServer server;

    Interactive(LiveServer server) {
        this.server = server;
    }

    private Map<String, Object> user(LiveServer.Room r, LiveServer.Member m) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("xid", Integer.parseInt(m.xid));
        u.put("uid", "u" + m.xid);
        u.put("nickname", m.nickname);
        u.put("avatar", m.avatar);
        u.put("role", "user");
        u.put("audio", 11);
        u.put("video", 11);
        u.put("drawPower", m.xid.equals(r.rtc.drawPower) ? 1 : 2);
        u.put("time", LiveServer.now());
        return u;
    }

    private Map<String, Object> up(LiveServer.Room r, LiveServer.Member m) {
        Map<String, Object> u = user(r, m);
        r.rtc.up.put(m.xid, u);
        r.rtc.applies.remove(m.xid);
        r.rtc.invites.remove(m.xid);
        server.toRoom(r, null, "rtc:up", u);
        return u;
    }

    private Map<String, Object> down(LiveServer.Room r, String xid, String event) {
        Map<String, Object> u = r.rtc.up.remove(xid);
        if (u != null) {
            if (xid.equals(r.rtc.drawPower)) r.rtc.drawPower = null;
            server.toRoom(r, null, event, u);
        }
        return u;
    }

    private static Map<String, Object> xid(String xid) {
        Map<String, Object> x = new LinkedHashMap<>();
        x.put("xid", xid);
        return x;
    }

    /** The rtc/* requests of a member. */
    Response serve(String route, LiveServer.Room r, LiveServer.Member m, Map<String, String> form) {
        Rtc rtc = r.rtc;
        if (rtc == null) return LiveServer.json(1, "不是互动房间", null);
        Map<String, Object> me = rtc.up.get(m.xid);
        switch (route) {
            case "GET rtc/channel" -> {
                if (!"start".equals(r.status)) return LiveServer.json(1, "直播未开始", null);
                Map<String, Object> key = new LinkedHashMap<>();
                key.put("appID", rtc.appID);
                key.put("channel", rtc.channel);
                key.put("channelKey", UUID.randomUUID().toString());
                key.put("rtcType", rtc.type);
                key.put("xid", m.xid);
                key.put("zhubo_xid", Integer.parseInt(String.valueOf(r.teacher.get("xid"))));
                key.put("desktop_xid", rtc.desktopXid);
                return LiveServer.json(0, "", key);
            }
            case "POST rtc/apply" -> {
                if (!"start".equals(rtc.status)) return LiveServer.json(1, "老师还没有开启连麦", null);
                if (me != null) return LiveServer.json(1, "你已上讲台", null);
                if (!rtc.allowApply) return LiveServer.json(1, "老师不允许申请上讲台", null);
                rtc.applies.add(m.xid);
                Map<String, Object> apply = xid(m.xid);
                apply.put("nickname", m.nickname);
                server.toRoom(r, null, "rtc:apply", apply);
                if (rtc.autoUp == 1) up(r, m);
                return LiveServer.json(0, "申请成功", null);
            }
            case "POST rtc/cancel" -> {
                if (rtc.applies.remove(m.xid)) {
                    server.toRoom(r, null, "rtc:cancel", xid(m.xid));
                } else if (rtc.invites.remove(m.xid)) {
                    Map<String, Object> reply = xid(m.xid);
                    reply.put("inviteStatus", "reject");
                    server.toRoom(r, null, "rtc:respondinvite", reply);
                } else {
                    return LiveServer.json(1, "没有申请", null);
                }
                return LiveServer.json(0, "已取消", null);
            }
            case "POST rtc/down", "POST rtc/leave" -> {
                return down(r, m.xid, "rtc:down") == null ? LiveServer.json(1, "你不在讲台上", null) : LiveServer.json(0, "已下讲台", null);
            }
            case "POST rtc/media" -> {
                if (me == null) return LiveServer.json(1, "你不在讲台上", null);
                int status = LiveServer.parseInt(form.get("status"));
                String media = status == 1 || status == 2 ? "video" : "audio";
                if (status < 1 || status > 4) return LiveServer.json(1, "操作不正确", null);
                if ((status == 1 || status == 3) && Integer.valueOf(0).equals(me.get(media))) {
                    return LiveServer.json(1, status == 1 ? "主播关闭了你的摄像头" : "主播关闭了你的麦克风", null);
                }
                me.put(media, status == 1 || status == 3 ? 11 : 10);
                return LiveServer.json(0, "", null);
            }
            case "POST rtc/respondInvite" -> {
                if (!rtc.invites.contains(m.xid) || !m.xid.equals(form.get("xid"))) return LiveServer.json(1, "没有邀请", null);
                Map<String, Object> reply = xid(m.xid);
                reply.put("inviteStatus", "accept");
                server.toRoom(r, null, "rtc:respondinvite", reply);
                up(r, m);
                return LiveServer.json(0, "已上讲台", null);
            }
            case "POST rtc/device" -> {
                int type = LiveServer.parseInt(form.get("type"));
                if (type != 1 && type != 2) return LiveServer.json(1, "设备不正确", null);
                Map<String, Object> device = xid(m.xid);
                device.put("status", type);
                server.toRoom(r, null, "rtc:mediastatus", device);
                return LiveServer.json(0, "", null);
            }
            default -> {
                return LiveServer.json(404, "未找到", null);
            }
        }
    }

    /** What the teacher does in an interactive room. */
    Response push(LiveServer.Room r, String event, Map<String, Object> args) {
        Rtc rtc = r.rtc;
        if (rtc == null) return LiveServer.json(1, "不是互动房间", null);
        String xid = String.valueOf(args.get("xid"));
        LiveServer.Member member = r.members.stream().filter(x -> x.xid.equals(xid)).findFirst().orElse(null);
        switch (event) {
            case "rtc:start", "rtc:stop" -> {
                rtc.status = event.equals("rtc:start") ? "start" : "stop";
                if (event.equals("rtc:stop")) {
                    rtc.up.clear();
                    rtc.applies.clear();
                    rtc.invites.clear();
                    rtc.drawPower = null;
                }
            }
            case "rtc:up" -> {
                if (member == null) return LiveServer.json(1, "用户不存在", null);
                return LiveServer.json(0, "", up(r, member));
            }
            case "rtc:down", "rtc:kick" -> {
                Map<String, Object> u = down(r, xid, event);
                return u == null ? LiveServer.json(1, "用户不在讲台上", null) : LiveServer.json(0, "", u);
            }
            case "rtc:rejectapply" -> {
                if (!rtc.applies.remove(xid)) return LiveServer.json(1, "没有该申请", null);
            }
            case "rtc:invite" -> {
                if (member == null || rtc.up.containsKey(xid)) return LiveServer.json(1, "不能邀请该用户", null);
                rtc.invites.add(xid);
                args.put("inviteStatus", "await");
            }
            case "rtc:invitecancel" -> {
                if (!rtc.invites.remove(xid)) return LiveServer.json(1, "没有该邀请", null);
            }
            case "rtc:media" -> {
                Map<String, Object> u = rtc.up.get(xid);
                int job = ((Number) args.getOrDefault("job", 0)).intValue();
                if (u == null || job < 1 || job > 4) return LiveServer.json(1, "用户不在讲台上", null);
                u.put(job <= 2 ? "video" : "audio", ((Number) args.getOrDefault("status", 0)).intValue());
            }
            case "rtc:globalstatus" -> rtc.global = Map.of("globalstatus", ((Number) args.getOrDefault("globalstatus", 3)).intValue(), "time", LiveServer.now());
            case "rtc:power" -> {
                boolean grant = ((Number) args.getOrDefault("job", 2)).intValue() == 1;
                if (grant) rtc.drawPower = xid;
                else if (xid.equals(rtc.drawPower)) rtc.drawPower = null;
                rtc.up.values().forEach(u -> u.put("drawPower", String.valueOf(u.get("xid")).equals(rtc.drawPower) ? 1 : 2));
            }
            case "award:send" -> {
                if (member == null) return LiveServer.json(1, "用户不存在", null);
                args.put("nickname", member.nickname);
                args.put("total", rtc.awards.merge(xid, 1, Integer::sum));
            }
            case "rtc:pagemode" -> rtc.pageMode = ((Number) args.getOrDefault("mode", 0)).intValue();
            case "rtc:zhujiang" -> {
                args.put("nickname", member != null ? member.nickname : r.teacher.get("nickname"));
                rtc.speaker = args;
            }
            case "interaction:media" -> rtc.interaction = "start".equals(args.get("status")) ? args : null;
            default -> {
                return LiveServer.json(1, "未知操作 " + event, null);
            }
        }
        server.toRoom(r, null, event, args);
        return LiveServer.json(0, "", args);
    }

    /** A member's RTC state in the init answer. */
    void init(LiveServer.Room r, LiveServer.Member m, Map<String, Object> d) {
        Rtc rtc = r.rtc;
        Map<String, Object> zhubo = new LinkedHashMap<>();
        zhubo.put("xid", Integer.parseInt(String.valueOf(r.teacher.get("xid"))));
        zhubo.put("nickname", r.teacher.get("nickname"));
        zhubo.put("role", "spadmin");
        zhubo.put("audio", 11);
        zhubo.put("video", 11);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isCurrentUserUp", rtc.up.containsKey(m.xid));
        info.put("status", rtc.status);
        info.put("userApplyStatus", rtc.up.containsKey(m.xid) ? "up" : rtc.applies.contains(m.xid) ? "apply" : "");
        info.put("zhuboEntity", zhubo);
        info.put("drawPower", m.xid.equals(rtc.drawPower) ? 1 : 0);
        info.put("upUserEntityHashMap", rtc.up);
        info.put("videoProfile", rtc.videoProfile);
        info.put("desktopProfile", rtc.desktopProfile);
        info.put("allowApply", rtc.allowApply);
        info.put("autoUp", rtc.autoUp);
        info.put("smallType", 0);
        info.put("inviteList", rtc.invites.stream().map(x -> Map.of("xid", x, "inviteStatus", "await")).toList());
        info.put("pageMode", rtc.pageMode);
        info.put("rtcCtypeInfo", rtc.ctype);
        info.put("globalStatus", rtc.global);
        info.put("rtcSpeakerEntity", rtc.speaker);
        d.put("userCameraInfo", info);
        d.put("interActionList", rtc.interaction == null ? List.of() : List.of(rtc.interaction));
    }
}
