/*
 * Packs one failed request's details into a map and sends it through BroadcastApi.sendStatistical,
 * whose result a no-op observer ignores. hostGroup is flattened with String.valueOf, so a nested
 * list is sent as text such as "[[a, b]]", and null is sent as "null".
 */
package com.zalrerex.sdk.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求失败的上报
 */
public class StatisticsReporter {

    /**
     * @param type 4 直播, 5 点播
     */
    public static void report(String url, String suffix, String status, String cid, String type, String pid, String rid,
                              String xid, List<List<String>> hostGroup, String msg) {
        Map<String, Object> stats = new HashMap<>();
        stats.put("type", type);
        stats.put("msg", msg);
        stats.put("url", url);
        stats.put("suffix", suffix);
        stats.put("status", status);
        stats.put("cid", cid);
        stats.put("pid", pid);
        stats.put("rid", rid);
        stats.put("xid", xid);
        stats.put("hostGroup", String.valueOf(hostGroup));
        BroadcastApi.sendStatistical(stats, new HttpObserver<>());
    }
}
