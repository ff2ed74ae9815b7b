/*
 * Wraps an Agora RtcEngine behind a looper thread. Callers start the thread, call waitForReady,
 * then create the engine on their own thread with ensureRtcEngineReadyLock. Every other operation
 * is posted to the thread's Handler, runs in posting order, and is skipped if no engine exists
 * when it runs. Role and uid are written into EngineConfig on the calling thread before the
 * matching task is queued. exit queues leaving the channel, then clears the engine and quits the
 * looper, which ends the thread.
 */
package com.zalrerex.rtc.openlive.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrerex.rtc.openlive.interfaces.RtcInitCallback;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 声网引擎的工作线程: 引擎在调用线程创建, 其余操作按顺序在本线程执行
 */
public class RtcWorkerThread extends Thread {
    //音量提示的间隔(毫秒)
    private static final int VOLUME_INDICATION_INTERVAL = 500;

    private final Context context;
    private final EngineConfig engineConfig = new EngineConfig();
    /**
     * Created on this thread inside run() and null until then, so execute and exit may only be
     * called after waitForReady has returned.
     */
    private Handler handler;
    /**
     * Written on the caller's thread under the monitor and read by tasks on this thread; volatile
     * makes a newly created engine visible to queued tasks.
     */
    private volatile RtcEngine rtcEngine;

    public RtcWorkerThread(Context context) {
        this.context = context;
    }

    /**
     * 引擎的当前配置
     */
    public static class EngineConfig {
        /**
         * Updated on the calling thread before the matching task runs, so these values can be
         * ahead of what the engine has actually applied.
         */
        public int mUid;
        public int mClientRole;
    }

    /**
     * Work that needs a live engine; execute hands it the engine current at run time, on this
     * thread.
     */
    private interface EngineTask {
        void run(RtcEngine engine);
    }

    @Override
    public void run() {
        // The looper must exist before a Handler can bind to it; loop() then blocks, running
        // posted tasks until exit quits it.
        Looper.prepare();
        synchronized (this) {
            // The handler is published under the monitor, and notifyAll wakes any thread blocked
            // in waitForReady.
            handler = new Handler(Looper.myLooper());
            notifyAll();
        }
        Looper.loop();
    }

    /**
     * The loop re-checks after each wakeup, so spurious wakeups do not end the wait.
     */
    public synchronized void waitForReady() {
        while (handler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                // On interrupt this returns early, so the handler may still be null.
                return;
            }
        }
    }

    private void execute(final EngineTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted, so tasks queued before the
                // engine exists or after exit cleared it are dropped without any error.
                if (rtcEngine != null) {
                    task.run(rtcEngine);
                }
            }
        });
    }

    /**
     * 创建引擎(已创建则直接回调成功)
     */
    public synchronized void ensureRtcEngineReadyLock(String appId, RtcInitCallback callback, IRtcEngineEventHandler eventHandler) {
        // Synchronized so two callers cannot both create an engine; a second call on an existing
        // engine only reports success. RtcEngine.create runs on the caller's thread, not on this
        // worker.
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(context, appId, eventHandler);
            } catch (Exception e) {
                // rtcEngine stays null after a failed create, so every later task is skipped; the
                // callback gets code -1 and the exception message.
                if (callback != null) callback.onFail(-1, e.getMessage());
                return;
            }
            // Volume reports every 500 ms with smoothing factor 3; exit later turns them off by
            // passing an interval of 0.
            rtcEngine.enableAudioVolumeIndication(VOLUME_INDICATION_INTERVAL, 3);
        }
        if (callback != null) callback.onSuccess();
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return engineConfig;
    }

    /**
     * @param role 1 主播, 2 观众
     */
    public void configEngine(final int role) {
        // The role is stored at once but reaches the engine only when the worker runs the task.
        engineConfig.mClientRole = role;
        execute(engine -> engine.setClientRole(role));
    }

    public void joinChannel(final String token, final String channel, final int uid) {
        engineConfig.mUid = uid;
        // The optional info argument is an empty string; the uid is recorded in EngineConfig
        // before the join is queued.
        execute(engine -> engine.joinChannel(token, channel, "", uid));
    }

    public void leaveChannel() {
        execute(RtcEngine::leaveChannel);
    }

    /**
     * 本地画面, 并按用户的音视频状态开关麦克风和摄像头
     */
    public void setupLocalVideo(final VideoCanvas canvas, final boolean audioOpen, final boolean videoOpen) {
        // Posts three tasks in this order: bind the canvas, mute local audio when audioOpen is
        // false, then enable or disable local video to match videoOpen.
        setupLocalVideo(canvas);
        muteLocalAudioStream(!audioOpen);
        enableLocalVideo(videoOpen);
    }

    public void setupLocalVideo(final VideoCanvas canvas) {
        execute(engine -> engine.setupLocalVideo(canvas));
    }

    public void setupRemoteVideo(final VideoCanvas canvas) {
        execute(engine -> engine.setupRemoteVideo(canvas));
    }

    public void enableLocalVideo(final boolean enabled) {
        execute(engine -> engine.enableLocalVideo(enabled));
    }

    public void enableWebSdkInteroperability(final boolean enabled) {
        execute(engine -> engine.enableWebSdkInteroperability(enabled));
    }

    public void setVideoEncoderConfiguration(final VideoEncoderConfiguration configuration) {
        execute(engine -> engine.setVideoEncoderConfiguration(configuration));
    }

    public void setLocalVideoMirrorMode(final int mode) {
        execute(engine -> engine.setLocalVideoMirrorMode(mode));
    }

    public void startPreview() {
        execute(RtcEngine::startPreview);
    }

    public void muteAllRemoteAudio(final boolean mute) {
        execute(engine -> engine.muteAllRemoteAudioStreams(mute));
    }

    public void muteLocalAudioStream(final boolean mute) {
        execute(engine -> engine.muteLocalAudioStream(mute));
    }

    public void adjustPlaybackSignalVolume(final int volume) {
        execute(engine -> engine.adjustPlaybackSignalVolume(volume));
    }

    public void setLiveTranscoding(final LiveTranscoding transcoding) {
        execute(engine -> engine.setLiveTranscoding(transcoding));
    }

    public void addPublishStreamUrl(final String url, final boolean transcodingEnabled) {
        execute(engine -> engine.addPublishStreamUrl(url, transcodingEnabled));
    }

    public void removePublishStreamUrl(final String url) {
        execute(engine -> engine.removePublishStreamUrl(url));
    }

    public void setBeauty(final boolean enabled) {
        // Each call applies a fresh default BeautyOptions; only the enabled flag varies.
        execute(engine -> engine.setBeautyEffectOptions(enabled, new BeautyOptions()));
    }

    /**
     * 离开频道, 结束线程
     */
    public void exit() {
        // Two posts. The first stops volume reports and leaves the channel, and runs only if an
        // engine exists. The second always runs.
        execute(engine -> {
            engine.enableAudioVolumeIndication(0, 3);
            engine.leaveChannel();
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                rtcEngine = null;
                // myLooper is this worker's looper because the runnable runs on it; quitting ends
                // loop() and so run() and the thread, and tasks posted afterwards never run.
                Looper.myLooper().quit();
            }
        });
    }
}
