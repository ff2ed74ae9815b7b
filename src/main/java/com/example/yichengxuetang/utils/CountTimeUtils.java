/*
 * Wraps CountDownTimer to count down in seconds. It reports each remaining second to the subclass
 * through onTick and ends with onFinish, and getTime formats seconds as hours, minutes and
 * seconds.
 */
package com.example.yichengxuetang.utils;

import android.os.CountDownTimer;

/**
 * 倒计时（秒）：每秒回调剩余秒数，到 0 时 onFinish
 */
public abstract class CountTimeUtils {
    private final CountDownTimer timer;

    public CountTimeUtils(long seconds) {
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 4200 ms left reports 5 and not 4.
                CountTimeUtils.this.onTick((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                CountTimeUtils.this.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }

    public abstract void onTick(long secondsLeft);

    public abstract void onFinish();

    /** 秒数格式化为 时:分:秒 */
    public String getTime(long seconds) {
        // For example, 3725 becomes 01:02:05.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
