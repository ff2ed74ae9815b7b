/*
 * Counts online time for the whole process. startCount seeds a millisecond total, then a
 * single-thread scheduler adds 1000 ms each second after a 2-second delay. Each tick posts the
 * total in whole seconds to an OnLiveDurationListener on the UI thread, fetching the listener from
 * ListenerManager when none is held. stopCount cancels the task, shuts the pool and zeroes the
 * total, and release also drops the listener and the shared instance.
 */
package com.zalrerex.utils;

import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnLiveDurationListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

//计算在线时长
public class CurrentPlayTimeCount {
	private ScheduledExecutorService scheduledPool;
	private ScheduledFuture<?> loadingHandler;
	long totalTime;
	OnLiveDurationListener onLiveDurationListener;
	Object locked = new Object();

	private static CurrentPlayTimeCount mCurrentPlayTimeCount = null;

	private CurrentPlayTimeCount() {
	}

	public static CurrentPlayTimeCount getInstance() {
		// The shared instance is rebuilt on the next call after release cleared it.
		if (mCurrentPlayTimeCount == null) {
			mCurrentPlayTimeCount = new CurrentPlayTimeCount();
		}
		return mCurrentPlayTimeCount;
	}

	public void release() {
		stopCount();
		onLiveDurationListener = null;

		mCurrentPlayTimeCount = null;
	}

	public void startCount(long duration) {
		// Cancels any earlier schedule first, so two tasks never add to the same total.
		stopCount();
		// duration is in milliseconds. For example, 5000 becomes 6000 on the first tick and is
		// reported as 6.
		totalTime = duration;
		scheduledPool = Executors.newSingleThreadScheduledExecutor();
		loadingHandler = scheduledPool.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				synchronized (locked) {
					totalTime += 1000;

					HandlerUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (onLiveDurationListener == null) {
								onLiveDurationListener = (OnLiveDurationListener) ListenerManager.getInstance().getListener(4104);
							}
							if (onLiveDurationListener != null) {
								// totalTime is read when this UI runnable runs, outside the lock,
								// so it may already include a later tick.
								onLiveDurationListener.onTime((int)(totalTime / 1000));
							}
						}
					});
				}
			}
		}, 2000, 1000, TimeUnit.MILLISECONDS); // 延迟2秒，间隔1秒
	}

	public void stopCount() {
		if (loadingHandler != null) {
			loadingHandler.cancel(true);
			if (scheduledPool != null) {
				scheduledPool.shutdownNow();
			}
		}
		// The total is reset even when no task was running.
		totalTime = 0;
		loadingHandler = null;
		scheduledPool = null;
	}
}
