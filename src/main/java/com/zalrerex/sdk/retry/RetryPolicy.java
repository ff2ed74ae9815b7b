/*
 * Player retry contract: check whether retrying is allowed, trigger a retry, or cancel one.
 */
package com.zalrerex.sdk.retry;

/**
 * 播放器重试策略
 */
public interface RetryPolicy {
    /**
     * 是否还可以继续重试
     */
    boolean shouldRetry();

    void retry();

    void cancel();
}
