/*
 * Sends playback quality stats on a schedule. startSendStatistical cancels any running task,
 * creates a single-thread scheduler on first use, and fires sendStatistical at once and then every
 * heartbeatInterval seconds. Each send increments the shared StatisticalConfig.sendNum and posts a
 * snapshot of StatisticalConfig values plus the network state through BroadcastApi, ignoring the
 * result. stopSendStatistical cancels the task but keeps the scheduler thread for reuse.
 */
package com.zalrerex.sdk.http;

import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.utils.checkNetUtil.CheckNetSpeed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * 播放质量上报: 开始后每 heartbeatInterval 秒上报一次, 停止时可补报一次
 */
public class QualityStatistical {
    private static QualityStatistical instance;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> task;

    public static synchronized QualityStatistical getInstance() {
        if (instance == null) {
            instance = new QualityStatistical();
        }
        return instance;
    }

    /**
     * @param type 上报类型: 1 rtc, 4 直播结束, 5 rtc 桌面, 6 直播
     */
    public synchronized void startSendStatistical(String msg, int type) {
        stopSendStatistical();
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // scheduleAtFixedRate throws for a period of 0 or less, so the interval is clamped: a
        // heartbeatInterval of 0 gives 1 second.
        int interval = Math.max(StatisticalConfig.heartbeatInterval, 1);
        task = scheduler.scheduleAtFixedRate(() -> sendStatistical(msg, type), 0, interval, TimeUnit.SECONDS);
    }

    public synchronized void stopSendStatistical() {
        if (task != null) {
            // false lets a send already in progress finish.
            task.cancel(false);
            task = null;
        }
    }

    public void sendStatistical(String msg, int type) {
        // Incremented before the map is built, so each report carries the count including itself.
        StatisticalConfig.sendNum++;
        Map<String, Object> stats = new HashMap<>();
        stats.put("type", type);
        stats.put("msg", msg);
        stats.put("rid", StatisticalConfig.rid);
        stats.put("xid", StatisticalConfig.xid);
        stats.put("modeType", StatisticalConfig.modeType);
        stats.put("ctype", StatisticalConfig.ctype);
        stats.put("sendNum", StatisticalConfig.sendNum);
        stats.put("bufferNum", StatisticalConfig.bufferNum);
        stats.put("bufferAll", StatisticalConfig.bufferAll);
        stats.put("net", CheckNetSpeed.getInstance().getState());
        stats.put("from", StatisticalConfig.playFrom);
        // The empty HttpObserver discards both the response and any error.
        BroadcastApi.sendStatistical(stats, new HttpObserver<ResponseBody>());
    }
}
