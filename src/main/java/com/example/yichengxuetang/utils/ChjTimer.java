/*
 * Measures whole seconds elapsed since startTimer, using a clock unaffected by wall-clock changes.
 */
package com.example.yichengxuetang.utils;

import android.os.SystemClock;

/**
 * 答题计时：startTimer 开始，stopTimer 返回经过的秒数
 */
public class ChjTimer {
    private long startTime;

    public void startTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    public long stopTimer() {
        // Integer division truncates, so 2999 ms yields 2.
        return (SystemClock.elapsedRealtime() - startTime) / 1000;
    }
}
