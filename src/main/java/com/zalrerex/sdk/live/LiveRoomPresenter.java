/*
 * Drives a live room on top of LiveRoom. initLive wires a LiveManager, a live video presenter, the
 * whiteboard and the toolbar, and hands the manager listeners that call back into this presenter.
 * Those listeners and the warm-up timer read and write its package-private fields (retryPolicy,
 * statusListener, liveDispatcher), so changing these fields affects them. A warm-up video plays
 * until the live starts or the course end time passes. stopPlaying always stops warm-up first, and
 * stopLive, onPause, reload and the kick and force-out handlers all go through it. Network listing
 * and switching branch on the global MtConfig play type and mode.
 */
package com.zalrerex.sdk.live;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.consts.LiveModeType;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.event.VideoOperatorsDispatcher;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.model.ScoreModel;
import com.zalrerex.sdk.module.CDNItem;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.presenter.live.LiveTimeHandler;
import com.zalrerex.sdk.presenter.live.LiveVideoViewPresenterImpl;
import com.zalrerex.sdk.presenter.live.WarmUpVideoPresenterImpl;
import com.zalrerex.sdk.presenter.playback.PlaybackVideoViewPresenterImpl;
import com.zalrerex.sdk.retry.RetryPolicy;
import com.zalrerex.sdk.retry.VideoRetryPolicy;
import com.zalrerex.sdk.widget.LiveToolbarWidget;

import java.util.ArrayList;
import java.util.Map;

public class LiveRoomPresenter extends LiveRoom<LiveManager> {
    /**
     * These are created at field initialization, before either constructor runs initLive, and each
     * keeps a reference back to this presenter.
     */
    LiveOperatorsDispatcher liveDispatcher = new LiveOperatorsListener(this);
    VideoOperatorsDispatcher videoDispatcher = new VideoOperatorsListener(this);
    OnVideoStatusChangeListener videoStatusHandler = new VideoStatusListener(this);
    /**
     * setNetwork for play type 1 refuses to switch unless one of these two flags is true.
     * cameraStarted starts true and is cleared by stopVideo and stopPlaying; sharingDesktop is
     * cleared by stopShareDesktop and stopPlaying.
     */
    public boolean sharingDesktop = false;
    protected boolean cameraStarted = true;
    /**
     * Set to a VideoRetryPolicy in initLive, possibly replaced by LiveOperatorsListener, cancelled
     * by reload and NetworkSwitchAdapter, and consulted by VideoStatusListener on status 4.
     */
    protected RetryPolicy retryPolicy;
    private WarmUpVideoPresenterImpl warmUpPresenter;
    private ViewGroup warmUpContainer;
    private CountDownTimer warmUpTimer;
    /**
     * The application's listener, which VideoStatusListener forwards to; the overridden setter
     * stores it here so it does not replace the internal handler registered on the superclass.
     */
    OnVideoStatusChangeListener statusListener;
    private VideoConnectListener connectListener;
    private ScoreModel scoreModel;

    public LiveRoomPresenter(Context context, ViewGroup toolbarContainer, ViewGroup contentContainer,
                             String token) {
        super();
        initLive(context, toolbarContainer, contentContainer, token);
    }

    public LiveRoomPresenter(ViewGroup toolbarContainer, ViewGroup contentContainer, String token) {
        super();
        initLive(toolbarContainer, contentContainer, token);
    }

    /**
     * Does nothing unless the course has a warm-up URL, its end time is still ahead and the
     * initial live status is not "start"; otherwise it starts or restarts the warm-up video.
     */
    void startWarmUp() {
        CourseInfo course = getCourseInfo();
        if (course == null || TextUtils.isEmpty(course.getWarmUpVideoUrl())) {
            return;
        }
        // Seconds since the epoch, so getEndTime is compared as seconds: end 10,000 and now 9,400
        // give 600 seconds of warm-up and a 600,000 ms timer.
        long currentTimestamp = System.currentTimeMillis() / 1000;
        long endTime = course.getEndTime();
        String liveStatus = getInitLiveStatus();
        if (endTime <= currentTimestamp) return;
        if ("start".equals(liveStatus)) return;

        // An existing presenter is reused with only its URL refreshed; the container is set every
        // time because setWarmUpContainer may have changed it.
        if (warmUpPresenter == null)
            warmUpPresenter = new WarmUpVideoPresenterImpl(liveContext, course.getWarmUpVideoUrl());
        else warmUpPresenter.setVideoUrl(course.getWarmUpVideoUrl());
        warmUpPresenter.setVideoContainer(warmUpContainer);

        warmUpPresenter.startVideo(endTime - currentTimestamp);

        // the warm-up video plays until the course end time
        long mills = (endTime - currentTimestamp) * 1000;
        // Cancelling the previous timer leaves only one countdown able to end warm-up and call
        // stopLive. The interval equals the duration, so the timer matters only for its onFinish
        // at the course end time.
        if (warmUpTimer != null) warmUpTimer.cancel();
        warmUpTimer = new WarmUpCountDownTimer(this, mills, mills);
        warmUpTimer.start();
    }

    /**
     * Returns early when no warm-up is active, so repeated calls do nothing. Dropping the
     * presenter and timer makes the next startWarmUp build fresh ones.
     */
    void stopWarmUp() {
        if (warmUpPresenter == null) {
            return;
        }

        warmUpPresenter.stopVideo();
        warmUpPresenter = null;
        if (warmUpTimer != null) warmUpTimer.cancel();
        warmUpTimer = null;
    }

    @Override
    public void OnMemberForceout() {
        // Playback and warm-up stop before the superclass handles the force-out.
        stopPlaying();
        super.OnMemberForceout();
    }

    /**
     * Override hook for subclasses that need a different manager; initLive calls it with
     * liveContext.
     */
    protected LiveManager createLiveManager(Context context) {
        return new LiveManager(context);
    }

    public void initLive(Context context, ViewGroup toolbarContainer, ViewGroup contentContainer,
                         String token) {
        ZalreRexLogger.i("直播初始化");
        super.init(context, token);
        manager = createLiveManager(liveContext);

        videoPresenter = new LiveVideoViewPresenterImpl(liveContext, videoDispatcher);

        whiteboardPresenter = new WhiteboardPresenterImpl(liveContext);
        whiteboardPresenter.setPageCommandCallback(this);
        liveWidget = new LiveToolbarWidget(liveContext, toolbarContainer);

        setContainers(toolbarContainer, contentContainer);

        // Default policy; LiveOperatorsListener may swap it for a PlaybackRetryPolicy when init
        // succeeds with play type 3.
        retryPolicy = new VideoRetryPolicy(videoPresenter);

        // The manager reports to liveDispatcher. The video presenter is passed as a
        // VideoDispatcher, so it must implement that interface or this cast throws.
        manager.init(whiteboardPresenter, (VideoDispatcher) videoPresenter, liveDispatcher);
        manager.setOnMemberKickListener(this);
        manager.setOnMemberForceoutListener(this);

        // Goes through super because this class overrides the setter to store only the
        // application's listener.
        super.setOnVideoStatusChangeListener(videoStatusHandler);
    }

    public void setWarmUpContainer(ViewGroup videoContainer) {
        this.warmUpContainer = videoContainer;
    }

    /**
     * Takes the context from the toolbar container, falling back to the content container; with
     * both null, a null context is passed on.
     */
    public void initLive(ViewGroup toolbarContainer, ViewGroup contentContainer,
                         String token) {
        Context context;
        if (toolbarContainer != null) context = toolbarContainer.getContext();
        else if (contentContainer != null) context = contentContainer.getContext();
        else context = null;

        initLive(context, toolbarContainer, contentContainer, token);
    }

    @Override
    public void stopLive() {
        // Playback and warm-up stop and the cached media URLs are cleared before the superclass
        // ends the live.
        stopPlaying();
        MediaUrlConfig.getInstance().clear();
        super.stopLive();
    }

    @Override
    public void getNetworkList(final OnGetNetworkChoicesCallback cb) {
        // Play type 1 answers from the manager and play type 3 from the playback presenter; for
        // any other play type the callback is not called.
        if (MtConfig.playType == 1) {
            if (manager == null) {
                cb.onGetChoicesError("直播未初始化");
                return;
            }

            // Low latency mode fetches nothing. A single selected "rtc" source with one "auto"
            // operator is built locally and returned synchronously.
            if (MtConfig.modeType == LiveModeType.LOW_LATENCY) {
                ArrayList<CDNItem> stream = new ArrayList<>();
                CDNItem item = new CDNItem();
                item.setSourceName("rtc");
                item.setIsSelected(true);

                NetItem net = new NetItem();
                net.setKey("auto");
                net.setName("自动选择最佳线路");
                ArrayList<NetItem> operators = new ArrayList<>();
                operators.add(net);
                item.setOperators(operators);
                stream.add(item);

                NetWorkEntity workEntity = new NetWorkEntity(stream, null);
                if (cb != null) cb.onGetChoicesSuccess(workEntity);
                return;
            }
            // The choices are fetched asynchronously for the current pull URL and delivered
            // through NetworkChoicesAdapter.
            manager.getOperators(mToken, videoPresenter.getPullUrl(), new NetworkChoicesAdapter(this, cb));

        } else if (MtConfig.playType == 3) {
            if (cb == null) {
                return;
            }
            // Only a playback presenter carries network data; a null result or another presenter
            // type reports an error.
            if (videoPresenter != null && videoPresenter instanceof PlaybackVideoViewPresenterImpl) {
                NetWorkEntity operator = ((PlaybackVideoViewPresenterImpl) videoPresenter).getNetWork();
                if (operator != null) {
                    cb.onGetChoicesSuccess(operator);
                    return;
                }
            }
            cb.onGetChoicesError("获取不到数据");
        }
    }

    public void stopVideo() {
        if (videoPresenter != null) videoPresenter.stopVideo();
        cameraStarted = false;
    }

    protected void stopShareDesktop() {
        if (videoPresenter != null) videoPresenter.stopShareDesktop();
        sharingDesktop = false;
    }

    public void stopPlaying() {
        stopWarmUp();
        // Warm-up stops even when nothing is playing. The rest runs once per playing session
        // because playing is cleared at the end.
        if (!playing) {
            return;
        }
        if (videoPresenter != null) videoPresenter.stop();
        sharingDesktop = false;
        cameraStarted = false;
        QualityStatistical.getInstance().stopSendStatistical();
        playing = false;
    }

    public int getVideoMode() {
        return VideoModeManager.getCurrentMode();
    }

    @Override
    public void onMemberKick() {
        stopPlaying();
        super.onMemberKick();
    }

    /**
     * 暂停直播
     */
    @Override
    public void onPause() {
        // Nothing is paused before a token is set and the room is joined.
        if (TextUtils.isEmpty(mToken)) {
            return;
        }
        if (!joined) {
            return;
        }
        super.onPause();

        if (manager != null) manager.reset();
        if (whiteboardPresenter != null) whiteboardPresenter.clear();
        MediaUrlConfig.getInstance().clear();
        stopPlaying();
        if (videoPresenter != null) videoPresenter.reset();
    }

    @Override
    public void release() {
        // Superclass resources go first. Nulling the retry policy makes VideoStatusListener and
        // NetworkSwitchAdapter skip it afterwards.
        super.release();

        if (retryPolicy != null) {
            retryPolicy.cancel();
            retryPolicy = null;
        }

        warmUpContainer = null;

        if (warmUpPresenter != null) {
            warmUpPresenter.release();
            warmUpPresenter = null;
        }

        if (warmUpTimer != null) warmUpTimer.cancel();
        warmUpTimer = null;
    }

    @Override
    public void reload() {
        // Unlike release, the retry policy is cancelled but kept. The URL cache, playback and
        // video presenter are reset before the superclass reloads.
        if (retryPolicy != null) retryPolicy.cancel();
        MediaUrlConfig.getInstance().clear();
        stopPlaying();
        if (videoPresenter != null) videoPresenter.reset();
        super.reload();
    }

    @Override
    public void sendScore(int score, int cheat, int injure, String reason, final Callback cb) {
        ModuleConfigHelper config = getModuleConfigHelper();
        // A missing config does not block scoring; only an existing config with the score module
        // disabled fails the call.
        if (config != null && !config.getModuleEnable(ModuleConfigHelper.KEY_MOD_SCORE_VISIBLE)) {
            if (cb != null) cb.failed("评分功能未开启");
            return;
        }

        // Created on first use and shared by both sendScore overloads.
        if (scoreModel == null) scoreModel = new ScoreModel();
        scoreModel.sendScore(mToken, score, cheat, injure, reason, cb);
    }

    @Override
    public void sendScore(Map<String, Object> params, final Callback cb) {
        ModuleConfigHelper config = getModuleConfigHelper();
        if (config != null && !config.getModuleEnable(ModuleConfigHelper.KEY_MOD_SCORE_VISIBLE)) {
            if (cb != null) cb.failed("评分功能未开启");
            return;
        }
        if (scoreModel == null) scoreModel = new ScoreModel();
        scoreModel.sendScore(mToken, params, new ScoreCallbackWrapper(this, cb));
    }

    @Override
    public void setNetwork(int sourceCode, NetItem item, OnSetNetworkCallback cb) {
        // Play type 1 refuses the switch in low latency mode, when neither camera nor desktop
        // sharing is active, or for a null item. Otherwise the live timing is reset and the
        // manager switches operators, with NetworkSwitchAdapter handling the result.
        if (MtConfig.playType == 1) {
            if (MtConfig.modeType == LiveModeType.LOW_LATENCY) {
                if (cb != null) cb.onSwitchError("线路切换失败");
                return;
            }

            if (!cameraStarted && !sharingDesktop) {
                if (cb != null) {
                    cb.onSwitchError("vedio is no play");
                }
                return;
            }

            if (item == null) {
                if (cb != null) cb.onSwitchError("NetItem is null ");
                return;
            }
            LiveTimeHandler.getInstance().reset();

            manager.setOperator(mToken, sourceCode, item.getKey(), new NetworkSwitchAdapter(this, cb));
        } else if (MtConfig.playType == 3) {
            // Play type 3 switches the playback source by sourceCode alone, ignores item and
            // reports success at once. Without a playback presenter the callback is not called.
            if (videoPresenter != null && videoPresenter instanceof PlaybackVideoViewPresenterImpl) {
                ((PlaybackVideoViewPresenterImpl) videoPresenter).setNetWork(sourceCode);
                if (cb != null) cb.onSwitchSuccess();
            }
        }
    }

    @Override
    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void setVideoConnectListener(VideoConnectListener listener) {
        this.connectListener = listener;
    }
}
