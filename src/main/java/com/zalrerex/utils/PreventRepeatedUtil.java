/*
 * Throttles actions per key using one shared map of last accepted times. canClickable uses a fixed
 * one-second window; the question and chat checks share waitSeconds with a caller-given window in
 * seconds. Only accepted actions update the time, so rejected attempts never extend the wait, and
 * a key used by two checks throttles both.
 */
package com.zalrerex.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止重复操作
 */
public class PreventRepeatedUtil {
    private static final long CLICK_INTERVAL = 1000;
    private static final Map<String, Long> lastTimes = new HashMap<>();

    /**
     * 同一 key 在间隔内只能点击一次
     */
    public static synchronized boolean canClickable(String key) {
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        if (last != null && now - last < CLICK_INTERVAL) {
            return false;
        }
        lastTimes.put(key, now);
        return true;
    }

    /**
     * @param interval 提问间隔(秒)
     * @return -1表示可以发送, 否则为还需等待的秒数
     */
    public static int questionInterval(String key, int interval) {
        return waitSeconds(key, interval);
    }

    /**
     * @param interval 聊天间隔(秒)
     * @return -1表示可以发送, 否则为还需等待的秒数
     */
    public static int chatInterval(String key, int interval) {
        return waitSeconds(key, interval);
    }

    private static synchronized int waitSeconds(String key, int interval) {
        // Zero or negative disables throttling and records nothing.
        if (interval <= 0) {
            return -1;
        }
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        if (last != null && now - last < interval * 1000L) {
            // Rounds the remainder up: interval 5 with 3200 ms elapsed leaves 1800 ms, reported as
            // 2.
            return (int) Math.ceil((interval * 1000L - (now - last)) / 1000.0);
        }
        lastTimes.put(key, now);
        return -1;
    }
}
