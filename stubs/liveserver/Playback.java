/*
 * Playback: the live server stand-in's part for recorded classes and documents (stands for the live platform's
 * playback and document services), loaded with LiveServer's seed from stubs/liveserver/playbacks.json: each
 * recording has a token, title, video type, duration, modules, video lines, maybe a tip video (an advert played
 * before it) and its whiteboard-command and chat timelines (each entry at "st" seconds); the documents are files
 * under stubs/liveserver/documents.
 *   GET playback/init?access_token=&fields=   the recording's info (fields: comma-separated keys to keep), with the
 *                                              URLs of its timelines: playback/commands and playback/chat?id=&sdkVersion=
 *   GET playback/commands | playback/chat?id=  a timeline, a JSON array
 *   GET document/list?keyword=&page=           the documents whose name has the keyword, ten a page
 *   GET document/file/<file>                   a document's bytes, sent slowly (128 every 20 ms)
 * URLs it hands out are on the host the request came to.
 */
package liveserver;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.Collectors;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

final class Playback {
    static class Recording {
        String token, title, videoType, tipVideo;
        int id;
        long duration;
        Map<String, Object> modules;
        List<Map<String, Object>> lines, commands, chat;
    }
    static class Document { String name, file, ext, thumbnail; int pages; }
    static class Seed { List<Recording> playbacks; List<Document> documents; }

    private final Seed seed;

    Playback() throws IOException {
        seed = LiveServer.GSON.fromJson(Files.readString(LiveServer.HOME.resolve("playbacks.json")), Seed.class);
    }

    Response serve(String path, Map<String, String> form, String base) throws Exception {
        switch (path) {
            case "playback/init": {
                Recording r = seed.playbacks.stream().filter(p -> p.token.equals(form.get("access_token"))).findFirst().orElse(null);
                if (r == null) return LiveServer.json(1001, "access_token 无效", null);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("title", r.title);
                d.put("videoType", r.videoType);
                d.put("duration", r.duration);
                d.put("modules", r.modules);
                d.put("lines", r.lines);
                d.put("tipVideo", r.tipVideo);
                d.put("commands", base + "playback/commands?id=" + r.id + "&sdkVersion=2.5");
                d.put("chat", base + "playback/chat?id=" + r.id + "&sdkVersion=2.5");
                if (form.get("fields") != null) d.keySet().retainAll(Arrays.asList(form.get("fields").split(",")));
                return LiveServer.json(0, "", d);
            }
            case "playback/commands":
            case "playback/chat": {
                Recording r = seed.playbacks.stream().filter(p -> String.valueOf(p.id).equals(form.get("id"))).findFirst().orElse(null);
                if (r == null) return newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "没有这个回放");
                return newFixedLengthResponse(Status.OK, "application/json; charset=utf-8",
                        LiveServer.GSON.toJson(path.endsWith("chat") ? r.chat : r.commands));
            }
            case "document/list": {
                String keyword = Objects.toString(form.get("keyword"), "");
                List<Document> found = seed.documents.stream().filter(x -> x.name.contains(keyword)).collect(Collectors.toList());
                int from = Math.min(Math.max(LiveServer.parseInt(form.get("page")) - 1, 0) * 10, found.size());
                List<Map<String, Object>> items = new ArrayList<>();
                for (Document x : found.subList(from, Math.min(from + 10, found.size()))) {
                    byte[] bytes = Files.readAllBytes(documents().resolve(x.file));
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("name", x.name);
                    item.put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
                    item.put("url", base + "document/file/" + x.file);
                    item.put("downURL", base + "document/file/" + x.file + "?download=1");
                    item.put("ext", x.ext);
                    item.put("thumbnail", x.thumbnail);
                    item.put("size", String.valueOf(bytes.length));
                    item.put("pages", x.pages);
                    items.add(item);
                }
                return LiveServer.json(0, "", items);
            }
            default: {
                Path file = documents().resolve(path.substring("document/file/".length())).normalize();
                if (!path.startsWith("document/file/") || !file.startsWith(documents()) || !Files.isRegularFile(file)) {
                    return LiveServer.json(404, "未找到", null);
                }
                byte[] bytes = Files.readAllBytes(file);
                return newFixedLengthResponse(Status.OK, NanoHTTPD.getMimeTypeForFile(file.toString()), slowly(bytes), bytes.length);
            }
        }
    }

    /** A document's bytes, 128 every 20 ms as over a slow link: a download can be watched and paused. */
    private static InputStream slowly(byte[] bytes) {
        return new ByteArrayInputStream(bytes) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.read(b, off, Math.min(len, 128));
            }
        };
    }

    private static Path documents() {
        return LiveServer.HOME.resolve("documents").toAbsolutePath().normalize();
    }
}
