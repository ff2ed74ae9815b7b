/*
 * Keeps a live-stream clock in seconds as a single instance. setDisposeTime parses a
 * "prefix:seconds" string, adjusts it with the course SEI offset list, and stores it rounded to
 * two decimals. The first accepted value starts a single-thread scheduler that adds 0.2 every 200
 * ms. getPlayDuration reads this clock while it is positive; otherwise it uses the player's
 * current time plus initDuration minus cmdDelay. reset stops the ticking and marks the clock
 * unset, and release also shuts down the scheduler and drops the instance.
 */
package com.zalrerex.sdk.presenter.live;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.HtLifeLiveSdk;
import com.zalrerex.sdk.config.MtConfig;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理直播计时
 */
public class LiveTimeHandler {
    private static LiveTimeHandler instance;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> timingTask;
    private double startTime = 0.0;
    private int cmdDelay;
    /**
     * A value of -1 means no timestamp has been set yet. The field is volatile because the
     * scheduler thread writes it while other threads read it.
     */
    private volatile double liveTime = -1;
    private double initDuration;//播放器开始播放初始位置
    private Object lock = new Object();
    private AtomicBoolean timingStarted = new AtomicBoolean();//控制开始定时，只允许事件触发开始，timingTask也必须停止

    private static final String logTag = LiveTimeHandler.class.getName();
    private boolean usingSei = false;

    private LiveTimeHandler() {
    }

    /**
     * Creates the instance lazily, with a second check inside the class lock so two racing callers
     * do not both create one.
     */
    public static LiveTimeHandler getInstance() {
        if (instance == null) {
            synchronized (LiveTimeHandler.class) {
                if (instance == null)
                    instance = new LiveTimeHandler();
            }
        }
        return instance;
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    public double getPlayDuration() {
        // Example: liveTime 100, startTime 5, cmdDelay 2 gives 103 in normal mode and 100 in SEI
        // mode. If liveTime is not positive, a player time of 30 with initDuration 10 gives 38.
        return liveTime > 0 ? liveTime + (usingSei ? 0.0 : (startTime - cmdDelay)) :
                HtLifeLiveSdk.getInstance()
                        .getVideoFloatCurrentTime() + initDuration - cmdDelay;
    }

    public void setCmdDelay(int delay) {
        cmdDelay = delay;
    }

    /**
     * 释放对象
     */
    public void release() {
        resetAll();
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // The next getInstance builds a fresh handler, which creates its own scheduler on the next
        // startTiming.
        instance = null;
    }

    /**
     * 重置计时
     */
    public void reset() {
        timingStarted.set(false);
        // Setting -1 sends getPlayDuration to the player-based branch until a new time is set.
        liveTime = -1;
        cancelTiming();
    }

    /**
     * 重置所有数据
     */
    public void resetAll() {
        this.reset();
        initDuration = 0.0;
        cmdDelay = 0;
        startTime = 0.0;
    }

    /**
     * 取消定时
     */
    private void cancelTiming() {
        if (timingTask != null) {
            timingTask.cancel(true);
        }
        timingTask = null;
    }


    /**
     * reset does not clear this. After a reset, the same value sent again is ignored and timing
     * does not restart until a different value arrives.
     */
    double lastDisposeTime = -1;

    /**
     * 设置时间，格式为"前缀:时间"，如"sei:500"
     *
     * @param disposeTime 带前缀的时间字符串
     */
    public void setDisposeTime(String disposeTime) {
        if (TextUtils.isEmpty(disposeTime)) {
            return;
        }
        if (!disposeTime.contains(":")) {
            return;
        }
        // 去除回车符
        String substring = disposeTime.replace("\r", "");
        // Only the text after the first colon is parsed; for example "sei:500\r" becomes "500".
        substring = substring.substring(substring.indexOf(":") + 1);
        if (TextUtils.isEmpty(substring))
            return;
        double time = 0;
        try {
            time = Double.parseDouble(substring);
            // usingSei is turned on only by a "sei" prefix and turned off only by setInitDuration.
            if (disposeTime.startsWith("sei")) {
                usingSei = true;
            }
            // The offset correction runs for every prefix, not only "sei".
            time = applySeiOffset(time);
        } catch (Exception e) {
            ZalreRexLogger.e(e.getMessage());
        }
        // Exact equality with the previous corrected value drops repeated timestamps.
        if (time == lastDisposeTime) {
            return;
        }
        lastDisposeTime = time;
        setLiveTime(time);
        //判断这里刚初始化，定时肯定在未开始状态，开始定时
        if (!timingStarted.get()) {
            //这里set成true，只允许在上一句判断后接着设置
            timingStarted.set(true);
            startTiming();
        }
    }

    /**
     * Each pair is (position threshold, shift). Example: offsets [(0,1),(50,3)], current position
     * 48, time 46: entry 0 gives 47 and entry 1 gives 49. Both are 1 away, so 47 is kept. At
     * position 52 with time 49, entry 1 is chosen and gives 52.
     */
    private double applySeiOffset(double time) {
        if (MtConfig.courseInfo == null) {
            return time;
        }
        List<Pair<Double, Double>> offset = MtConfig.courseInfo.getSeiOffsetList();
        if (offset == null || offset.isEmpty()) {
            return time;
        }
        // This reads the clock before the new value is stored, so the correction is judged against
        // the previous position.
        double cur = getPlayDuration();
        int idx = 0;
        Pair<Double, Double> item = null;
        for (int i = 0, size = offset.size(); i < size; i++) {
            // The loop does not break, so the last entry whose threshold is below the current
            // position wins; entry 0 is the default.
            if (i == 0 || cur > offset.get(i).first) {
                item = offset.get(i);
                idx = i;
            }
        }
        if (item == null) {
            return time;
        }
        double dyTime1 = time + item.second;
        Log.i("checkTimeOffset1", "当前时间=" + cur + ",修正时间1=" + dyTime1 + ",sei=" + time + ",offset.first=" + item.first + ",offset.second=" + item
                .second);
        if (idx < offset.size() - 1) {
            idx++;
            Pair<Double, Double> item1 = offset.get(idx);
            if (item1 != null) {
                double dyTime2 = time + item1.second;
                // On a tie the earlier entry is kept.
                if (Math.abs(cur - dyTime2) < Math.abs(cur - dyTime1)) {
                    dyTime1 = dyTime2;
                    item = item1;
                }
            }
        }
        Log.i("checkTimeOffset2", "当前时间=" + cur + ",修正时间2=" + dyTime1 + ",sei=" + time + ",offset.first=" + item.first + ",offset.second=" + item
                .second);
        return dyTime1;
    }

    /**
     * 以更新后的Time为准
     *
     * @param time 新时间
     */
    private void onDisposeTime(float time) {
        ZalreRexLogger.i(logTag + "disposeTime：" + time);
        syncLiveTime(time);
    }

    /**
     * 每200毫秒定位推进0.2秒
     */
    private void advanceLiveTime() {
        // Each tick adds 0.2 and then rounds to two decimals, so the clock advances by exactly 0.2
        // per tick.
        double time = liveTime + 0.2;
        setLiveTime(time);
    }

    /**
     * 直接设置正确的Time
     *
     * @param time 新时间
     */
    private void setLiveTime(double time) {
        // Rounds half up at two decimals; for example 12.3456 becomes 12.35.
        BigDecimal bigDecimal = new BigDecimal(time);
        //保留两位小数
        liveTime = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void syncLiveTime(float checkTime) {
        // The clock is replaced only when it is more than one second off; smaller drift is left
        // alone.
        if (Math.abs(checkTime - liveTime) > 1) {
            ZalreRexLogger.i(logTag + "  this.liveTime:" + liveTime + ",checkTime：" + checkTime);
            setLiveTime(checkTime);
        }
    }

    private class ScheduledRunnable implements Runnable {

        @Override
        public void run() {
            advanceLiveTime();
        }

    }

    public void setInitDuration(float initDuration) {
        this.initDuration = initDuration;
        // Leaving SEI mode means getPlayDuration adds startTime - cmdDelay to liveTime again.
        this.usingSei = false;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void startTiming() {
        cancelTiming();
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // With an initial delay of 0 the first tick runs at once. cancelTiming above keeps only
        // one ticking task on the reused scheduler.
        timingTask = scheduler.scheduleAtFixedRate(new ScheduledRunnable(), 0, 200, TimeUnit.MILLISECONDS);
    }
}
