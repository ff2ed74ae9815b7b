package com.zalrerex.sdk.live;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.VideoViewConfig;
import com.zalrerex.sdk.event.OnADVideoListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.event.PlaybackOperatorsDispatcher;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.offline.Constants;
import com.zalrerex.sdk.offline.server.LocalWebServer;
import com.zalrerex.sdk.presenter.PlaybackPresenter;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackADVideoPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackManager;
import com.zalrerex.sdk.presenter.playback.PlaybackVideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.playback.TipVideoDataTransfer;
import com.zalrerex.sdk.retry.PlaybackRetryPolicy;
import com.zalrerex.sdk.retry.RetryPolicy;

import java.util.List;

/**
 * Playback presenter that drives the video, whiteboard and ad video and a local web server. Pause
 * and resume requests go through a 500 ms window.
 */
public class PlaybackPresenterImpl extends BaseLiveRoom implements PlaybackPresenter, PlaybackADVideoPresenterImpl.OnADVideoStopListener, PlaybackManager.OnADStartExecuteListener {
    private PlaybackADVideoPresenterImpl adPresenter;
    private LocalWebServer webServer;
    PlaybackManager playbackManager;
    PlaybackListener playbackListener = null;
    /**
     * Latest pause or resume request. PlaybackPauseTimer reads it when the window closes.
     */
    boolean pauseRequested = false;//是否暂停中
    private boolean isPaused = false;//是否暂停
    private boolean loaded = false;
    private boolean serverStarted = false;
    boolean initDone = false;//初始化完毕
    boolean dataReady = false;
    /**
     * Position returned by pauseVideo. onResume seeks back to it, and it is reset to 0 when a
     * window ends in resume.
     */
    int savedPosition = 0;
    private int seekPosition = 0;
    /**
     * Set only by saveResumePosition before a reload. startPlaying seeks to it when it is above 0.
     */
    private int resumePosition = 0;
    private boolean keepPosition = true;
    private boolean firstResume = true;
    OnUpdatePlayTimeListener updatePlayTimeListener;
    CountDownTimer seekTimer;
    CountDownTimer pauseTimer;
    /**
     * Pause state applied when the current window opened, compared against pauseRequested when it
     * closes.
     */
    boolean pauseDuringTimer = false;
    OnVideoStatusChangeListener statusListener;
    PlaybackOperatorsDispatcher playbackDispatcher = new PlaybackOperatorsAdapter(this);
    OnUpdatePlayTimeListener playTimeListener = new PlayTimeUpdateAdapter(this);
    private int pendingSeek = 0;
    private boolean pendingResume = false;
    OnVideoStatusChangeListener videoStatusListener = new VideoStatusRelay(this);
    RetryPolicy lineSwitcher;

    /**
     * 构造函数
     *
     * @param context
     * @param videoViewContainer
     * @param whiteboardContainer
     * @param token
     */
    public PlaybackPresenterImpl(Context context, ViewGroup videoViewContainer, ViewGroup whiteboardContainer, String token) {
        initPlayer(context, videoViewContainer, whiteboardContainer, token);
    }

    /**
     * 构建函数, 通过ViewGroup来初始化
     *
     * @param videoViewContainer
     * @param whiteboardContainer
     * @param token
     */
    public PlaybackPresenterImpl(ViewGroup videoViewContainer, ViewGroup whiteboardContainer, String token) {
        initPlayerFromViews(videoViewContainer, whiteboardContainer, token);
    }

    @Override
    protected void initLive() {
        playbackManager.initPlayback(liveContext, mToken);
    }

    public void initPlayer(Context context, ViewGroup videoViewContainer, ViewGroup whiteboardContainer, String token) {
        super.init(context, token);
        playbackManager = PlaybackManager.getInstance();
        ZalreRexLogger.i("点播初始化");
        // Always a PlaybackVideoViewPresenterImpl, which the casts in the network, line and speed
        // methods rely on.
        videoPresenter = new PlaybackVideoViewPresenterImpl(liveContext);
        whiteboardPresenter = new WhiteboardPresenterImpl(liveContext);
        adPresenter = new PlaybackADVideoPresenterImpl(context);
        adPresenter.setOnADVideoStopListener(this);
        lineSwitcher = new PlaybackRetryPolicy(videoPresenter);
        presenterReady = true;
        playbackManager.init(whiteboardPresenter, playbackDispatcher);
        playbackManager.setOnADStartExecuteListener(this);
        ((PlaybackVideoViewPresenterImpl) videoPresenter).setOnUpdatePlayTimeListener(playTimeListener);
        setContainers(whiteboardContainer, videoViewContainer);
        // The relay is registered with super. The public setter below is overridden, so an app
        // listener goes behind the relay instead of replacing it.
        super.setOnVideoStatusChangeListener(videoStatusListener);
    }

    /**
     * 通过ViewGroup初始化,使用ViewGroup的context
     *
     * @param videoViewContainer
     * @param whiteboardContainer
     * @param token
     */
    public void initPlayerFromViews(ViewGroup videoViewContainer, ViewGroup whiteboardContainer, String token) {
        initPlayer(videoViewContainer.getContext(), videoViewContainer, whiteboardContainer, token);
    }

    public void setToken(String token) {
        this.mToken = token;
        // Clearing both flags keeps tryStartPlayback from starting the new token's video until
        // init and data are ready again.
        dataReady = false;
        initDone = false;
        stopVideo();
        load();
    }

    @Override
    protected void setPlayType() {
        MtConfig.playType = 2;
    }

    protected void startPlaying() {
        //广告播放中, 点播等广告结束再开始
        if (adPresenter != null && adPresenter.getPullUrl() != null) {
            return;
        }
        if (keepPosition && resumePosition > 0) {
            videoPresenter.seekTo(resumePosition);
        }
        videoPresenter.play();
        if (whiteboardPresenter != null && !TextUtils.isEmpty(MtConfig.whiteBoradUrl)) {
            whiteboardPresenter.setWhiteBoardUrl(MtConfig.whiteBoradUrl);
        }
    }

    protected void stopVideo() {
        if (videoPresenter != null) {
            videoPresenter.stop();
        }
    }

    /**
     * 开启本地web 服务
     */
    public void startWebServer() {
        // The server is created once and started at most once. If start throws, the exception is
        // swallowed and serverStarted stays false, so the next call tries again.
        try {
            if (webServer == null) {
                webServer = new LocalWebServer(Constants.LOCAL_SERVER_HOST, Constants.LOCAL_SERVER_PORT, liveContext);
                serverStarted = false;
            }
            if (!serverStarted) {
                webServer.start();
                serverStarted = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止本地服务
     */
    public void stopWebServer() {
        if (webServer != null && serverStarted) {
            webServer.stop();
            serverStarted = false;
        }
    }

    @Override
    public ModuleConfigHelper getModuleConfigHelper() {
        return playbackManager != null ? playbackManager.getModuleConfigHelper() : null;
    }

    @Override
    public void getNetworkList(OnGetNetworkChoicesCallback callback) {
        if (callback == null) {
            return;
        }
        PlaybackVideoViewPresenterImpl playbackVideoViewPresenter = (PlaybackVideoViewPresenterImpl) videoPresenter;
        NetWorkEntity networkEntity = playbackVideoViewPresenter.getNetWork();
        if (networkEntity == null) {
            // The callback gets exactly one of error or success.
            callback.onGetChoicesError("获取不到数据");
        } else {
            callback.onGetChoicesSuccess(networkEntity);
        }
    }

    @Override
    public List<String> getPlaybackNetworkLines() {
        PlaybackVideoViewPresenterImpl playbackVideoViewPresenter = (PlaybackVideoViewPresenterImpl) videoPresenter;
        return playbackVideoViewPresenter.getVideoSwitchLines();
    }

    @Override
    public float getPlaybackPlaySpeed() {
        PlaybackVideoViewPresenterImpl playbackVideoViewPresenter = (PlaybackVideoViewPresenterImpl) videoPresenter;
        return playbackVideoViewPresenter.getPlaySpeed();
    }

    @Override
    public void onADVideoStop() {
        if (playbackManager != null) {
            // Runs the manager's queued commands first. The video then starts only if initDone and
            // dataReady are both set.
            playbackManager.executePlaybackCommands();
        }
        tryStartPlayback();
    }

    @Override
    public void onPause() {
        // When not playing, the ad, web server and video are left as they are.
        if (!playing) {
            return;
        }

        super.onPause();
        if (adPresenter != null) {
            adPresenter.pause();
        }

        stopWebServer();
        // Stores the current position in savedPosition for the next onResume.
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume only starts the server and loads. Later resumes restart the server and
        // play from savedPosition, or return without loading when not playing.
        if (firstResume) {
            //第一次进入直接开启本地服务
            firstResume = false;
            startWebServer();
        } else {
            if (adPresenter != null) {
                adPresenter.play();
            }
            if (playing) {
                startWebServer();
                videoPresenter.seekTo(savedPosition);
                videoPresenter.play();
            } else {
                return;
            }
        }

        // Loads only once. release resets loaded.
        if (!loaded) {
            load();
            loaded = true;
        }
    }

    final void pauseVideo() {
        savedPosition = videoPresenter.pause();
        isPaused = true;
    }

    final void resumeVideo() {
        videoPresenter.play();
        isPaused = false;
    }

    private void tryStartPlayback() {
        if (initDone && dataReady) {
            startPlaying();
        }
    }

    private void saveResumePosition() {
        if (videoPresenter == null || !keepPosition) return;
        int position = videoPresenter.getCurrentPosition();
        // A position of 5000 ms or less leaves the earlier resumePosition unchanged.
        if (position > 5000) {
            resumePosition = position;
        }
    }

    private void clearWhiteboard() {
        if (whiteboardPresenter == null) return;
        whiteboardPresenter.clear();
    }

    @Override
    public void playbackImmediatelySeekTo(long time) {
        // time is in seconds, so 90 becomes 90000 ms.
        seekPosition = (int) (time * 1000);
        seekToPendingPosition();
    }

    final void seekToPendingPosition() {
        if (videoPresenter == null) {
            return;
        }
        // Seeks only once the duration is positive. Otherwise seekPosition is kept for a later
        // call.
        if ((int) PlaybackInfo.getInstance().getDurationLong() * 1000 <= 0) {
            return;
        }
        videoPresenter.seekTo(seekPosition);
        // Cleared so a repeated call does not seek again.
        seekPosition = 0;
    }

    @Override
    public void playbackPauseVideo() {
        pauseRequested = true;
        // While a window is open, the request only restarts the 500 ms countdown. Example: a pause
        // followed by a resume 200 ms later pauses at once, then resumes 500 ms after the resume.
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer.start();
            return;
        }
        // No window is open, so the pause is applied now and recorded as the window's starting
        // state.
        pauseDuringTimer = true;
        pauseVideo();
        startPauseTimer();
    }

    @Override
    public void playbackResumeVideo() {
        pauseRequested = false;
        // Same as the pause case: an open window is restarted, and its end applies the resume.
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer.start();
        } else {
            pauseDuringTimer = false;
            resumeVideo();
            startPauseTimer();
        }
    }

    @Override
    public void playbackSeekTo(long time) {
        seekPosition = (int) (time * 1000);
        seekToPendingPosition();
    }

    @Override
    public void playbackStop() {
        if (videoPresenter != null)
            videoPresenter.stop();
    }

    @Override
    public void release() {
        super.release();
        PlaybackInfo.getInstance().destroy();
        playbackManager.release();
        if (adPresenter != null) {
            adPresenter.release();
        }
        if (webServer != null) {
            webServer.closeAllConnections();
            webServer = null;
        }

        playbackListener = null;
        // Resetting loaded lets load run again.
        loaded = false;
        resumePosition = 0;
        if (lineSwitcher != null) {
            lineSwitcher.cancel();
            lineSwitcher = null;
        }
        updatePlayTimeListener = null;
    }

    @Override
    public void reload() {
        if (lineSwitcher != null) {
            // Stops any pending line retry from acting on the old video.
            lineSwitcher.cancel();
        }
        clearWhiteboard();
        // Reads the position before the video is stopped and reset. startPlaying seeks back to it
        // after the reload.
        saveResumePosition();
        if (playbackManager != null) {
            playbackManager.reset();
            playbackManager.reloadPending = true;
        }
        if (videoPresenter != null) {
            videoPresenter.stop();
            videoPresenter.reset();
        }
        load();
    }

    @Override
    public void replayVideo() {
        videoPresenter.play();
    }

    @Override
    public void setADVideoContainer(ViewGroup viewGroup) {
        if (adPresenter != null) {
            adPresenter.setADVideoContainer(viewGroup);
        }
    }

    @Override
    public void setADVideoContainerConfig(VideoViewConfig config) {
        if (adPresenter != null) {
            adPresenter.setADVideoContainerConfig(config);
        }
    }

    /**
     * 广告视频监听
     *
     * @param listener
     */
    @Override
    public void setADVideoListener(OnADVideoListener listener) {
        if (adPresenter != null) {
            adPresenter.setAdVideoStatusChangeListener(listener);
        }
    }

    @Override
    public void setFilterQuestionFlag(boolean sign) {
        playbackManager.setFilterQuestionFlag(sign);
    }

    @Override
    public void setNetwork(int linkId, NetItem netItem, OnSetNetworkCallback callback) {
        PlaybackVideoViewPresenterImpl playbackVideoViewPresenter = (PlaybackVideoViewPresenterImpl) videoPresenter;
        playbackVideoViewPresenter.setNetWork(linkId);
        if (callback != null) {
            // Success is reported as soon as setNetWork returns.
            callback.onSwitchSuccess();
        }
    }

    @Override
    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) {
        statusListener = listener;
    }

    @Override
    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }


    @Override
    public void setPlaybackNetworkLine(String line) {
        PlaybackVideoViewPresenterImpl playbackVideoViewPresenter = (PlaybackVideoViewPresenterImpl) videoPresenter;
        playbackVideoViewPresenter.switchVideoLine(line);
    }


    @Override
    public void setPlaybackPlaySpeed(float speed) {
        PlaybackVideoViewPresenterImpl playbackVideoViewPresenter = (PlaybackVideoViewPresenterImpl) videoPresenter;
        playbackVideoViewPresenter.setPlaySpeed(speed);
    }

    @Override
    public void setUpdatePlayTimeListener(OnUpdatePlayTimeListener listener) {
        this.updatePlayTimeListener = listener;
    }

    @Override
    public void skipAD() {
        if (adPresenter != null) {
            adPresenter.stopADVideo();
        }
    }

    private void startSeekTimer() {
        seekTimer = new PlaybackSeekTimer(this, 500, 500);
        seekTimer.start();
    }

    private void startPauseTimer() {
        // One-shot 500 ms window. With the interval equal to the duration, onTick does nothing.
        // onFinish resolves the pause state.
        pauseTimer = new PlaybackPauseTimer(this, 500, 500);
        pauseTimer.start();
    }

    @Override
    public void OnADStartExecute(TipVideoDataTransfer tipVideo) {
        if (adPresenter != null) {
            adPresenter.startADVideo(tipVideo);
        }
    }
}
