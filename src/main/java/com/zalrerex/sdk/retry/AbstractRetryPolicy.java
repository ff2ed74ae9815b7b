/*
 * Base retry policy that counts attempts: retry() increments the counter and then calls the
 * subclass's scheduleRetry().
 */
package com.zalrerex.sdk.retry;

public abstract class AbstractRetryPolicy implements RetryPolicy {
    /**
     * -1 means unlimited; with 3, shouldRetry is true for counts 0, 1 and 2 and false from 3 on.
     */
    protected int maxRetries = -1;
    protected int retryCount = 0;


    public void setMaxRetries(int maxRetries){
        this.maxRetries = maxRetries;
    }

    @Override
    public boolean shouldRetry() {
        return maxRetries == -1 || retryCount < maxRetries;
    }

    @Override
    public void retry() {
        retryCount++;
        scheduleRetry();
    }

    protected abstract void scheduleRetry();
    @Override
    public abstract void cancel();
}
