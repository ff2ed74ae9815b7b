/*
 * Wraps a live classroom. Most public calls are forwarded to the generic manager, usually after a
 * null check. The room itself tracks whether a broadcast is running and drives the wait and over
 * views, popups, quality statistics and the play-time counter. The usual order is init, which
 * creates the popup presenter, then onResume or reload, which call the base class load. After that
 * come launch or onInitFail, then startLive and stopLive as the status changes, and finally
 * release. State is shared through static config fields such as MtConfig.isLiving, playType and
 * modeType, and through singletons, so release and reload reset them.
 */
package com.zalrerex.sdk.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.consts.LiveModeType;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ExaminationListener;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.HtDispatchSignListener;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.OnChatPrivateMessageListener;
import com.zalrerex.sdk.event.OnDeleteChatMessageListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnMemberForceoutListener;
import com.zalrerex.sdk.event.OnMemberJoinListener;
import com.zalrerex.sdk.event.OnMemberKickListener;
import com.zalrerex.sdk.event.OnMemberLeaveListener;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.PopupItem;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.module.VoteDetailEntity;
import com.zalrerex.sdk.presenter.BaseLiveManager;
import com.zalrerex.sdk.presenter.IExaminationOperator;
import com.zalrerex.sdk.presenter.LivePresenter;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveTimeHandler;
import com.zalrerex.sdk.presenter.live.PopupPresenterImpl;
import com.zalrerex.sdk.rtc.WhiteBoardOperator;
import com.zalrerex.sdk.rtc.entity.VideoProfile;
import com.zalrerex.sdk.widget.LiveToolbarWidget;
import com.zalrerex.utils.CurrentPlayTimeCount;
import com.zalrerex.utils.checkNetUtil.CheckNetSpeed;
import com.zalrerex.whiteboard.presenter.draw.IWhiteBoardOperator;

import io.socket.emitter.Emitter;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * T lets a subclass fix the concrete manager type. The manager field is never assigned in this
 * class, so it stays null until other code sets it, and most methods guard against that.
 */
public class LiveRoom<T extends BaseLiveManager> extends BaseLiveRoom implements OnMemberForceoutListener,
        OnMemberKickListener, LivePresenter, WhiteboardPresenterImpl.PageCommandCallback {

    /**
     * Host callbacks for lifecycle events. Set through setLiveListener and cleared on release, so
     * nothing is reported after teardown.
     */
    protected LiveInListener listener;
    protected IWhiteBoardOperator whiteboard;
    public T manager;
    /**
     * Mirrors MtConfig.isLiving. Only startLive and stopLive change it, and isLiving reads it.
     */
    protected boolean living = false;
    protected LiveToolbarWidget liveWidget;
    protected PopupPresenterImpl popupPresenter;
    /**
     * Stays true until the first onResume that actually loads. onResume uses it to tell a first
     * load from a reload.
     */
    protected boolean firstLoad = true;

    /**
     * The manager's release call returns before the host hears memberForceout, so the host reacts
     * after the manager has been told to release.
     */
    @Override
    public void OnMemberForceout() {
        if (null != manager) {
            manager.release();
        }
        if (null != listener) {
            listener.memberForceout();
        }
    }

    @Override
    protected void initLive() {
        // With no manager the token is not handed anywhere and nothing is initialised.
        if (manager == null) return;
        manager.initLive(mToken);
    }

    /**
     * Clearing isReload makes the next successful launch behave like a fresh load, so the popup
     * list from the life config is applied again.
     */
    public void onInitFail(String message) {
        if (null != loadStateListener) {
            loadStateListener.onLoadFail();
        }
        if (null != manager) {
            manager.isReload = false;
        }
        if (null != listener) {
            ZalreRexLogger.d("直播初始化失败");
            listener.onInitFail(message);
        }
    }

    /**
     * Unlike most methods here, this one has no null guard, so liveWidget and manager must already
     * be set.
     */
    public void startLive(JSONObject status) {
        ZalreRexLogger.i("开始直播");
        living = true;
        MtConfig.isLiving = true;
        liveWidget.hideWaitView();
        liveWidget.hideOverView();
        // The title comes from the status object's "c" key. A null status or a missing key gives
        // an empty title.
        String title = null == status ? "" : status.optString("c", "");
        manager.setLiveTitle(title);
        QualityStatistical.getInstance().startSendStatistical("", 6);

        // The counter starts from the manager's accumulated total rather than zero, so time
        // already played is kept across start and stop cycles.
        CurrentPlayTimeCount.getInstance().startCount(manager.getCurrentPlayTotalTime());
        if (null != listener) {
            listener.onLiveStart();
        }
        // The manager is told last, after the views, statistics, counter and host listener have
        // been updated.
        manager.liveStart();
    }

    @Override
    public void addSocketConnectionListener(OnSocketConnectListener listener) {
        if (null == manager) return;
        manager.addOnSocketConnectionListener(listener);
    }

    @Override
    protected void setPlayType() {
        // This writes the shared static config, so it affects every reader of MtConfig.playType,
        // not only this room.
        MtConfig.playType = 1;
    }

    /**
     * Requires whiteboardPresenter, popupPresenter and liveWidget to be set. release nulls
     * popupPresenter, so this must not run after release when the end popup is dispatched.
     */
    public void stopLive() {
        ZalreRexLogger.i("停止直播");
        CurrentPlayTimeCount.getInstance().stopCount();
        QualityStatistical.getInstance().stopSendStatistical();
        // Periodic sending is stopped first, and then a single final report is sent.
        QualityStatistical.getInstance().sendStatistical("", 4);
        whiteboardPresenter.clear();
        living = false;
        MtConfig.isLiving = false;
        if (null != manager) {
            manager.liveStop();
        }
        // This is a hook: subclasses override shouldDispatchEndPopup to suppress the live-end
        // popup.
        if (shouldDispatchEndPopup()) {
            popupPresenter.dispatchLiveEndPopup();
        }
        liveWidget.showOverView();
        if (null != listener) {
            listener.onLiveStop();
        }
    }

    public void clearOnSocketConnectionListener() {
        if (null == manager) return;
        manager.clearOnSocketConnectionListener();
    }

    /**
     * 是否应该分发直播结束的弹框
     *
     * @return 分发状况
     */
    protected boolean shouldDispatchEndPopup() {
        // By default every stop dispatches the end popup.
        return true;
    }

    /**
     * 准备完成回调
     */
    public void launch() {
        // onInitSuccess runs first, so the wait or over view matching the initial status is shown
        // before the whiteboard and popups are set up.
        onInitSuccess();
        if (null != whiteboardPresenter && !TextUtils.isEmpty(MtConfig.whiteBoradUrl)) {
            whiteboardPresenter.setWhiteBoardUrl(MtConfig.whiteBoradUrl);
        }
        // On a reload isReload is true, so the popup list is not replaced from the life config.
        // Needs a non-null manager.
        if (!manager.isReload) {
            LifeConfig lifeConfig = getLifeConfig();
            if (lifeConfig != null && null != lifeConfig.popUps) {
                popupPresenter.setPopupList(lifeConfig.popUps);
            }
        }
        if (null != listener) {
            listener.onLaunch();
        }
    }

    @Override
    public void emit(String event, String message, Callback callback) {
        // An empty or null text message is dropped silently, and the callback is never called.
        if (TextUtils.isEmpty(message)) return;
        if (!canInteract(callback)) return;
        if (null == manager) return;
        manager.emit(event, message, callback);
    }

    @Override
    public void emit(String event, JSONObject message, Callback callback) {
        // The JSON variant does not check the message content, only the interaction gate and the
        // manager.
        if (!canInteract(callback)) return;
        if (null == manager) return;
        manager.emit(event, message, callback);
    }

    /**
     * Needs a non-null manager. "wait" shows the wait view and "stop" shows the over view. Any
     * other status leaves both views as they are.
     */
    protected void onInitSuccess() {
        if (null != loadStateListener) {
            loadStateListener.onLoadSuccess();
        }
        ZalreRexLogger.i("直播初始化成功");
        if ("wait".equals(manager.getInitLiveStatus())) {
            ZalreRexLogger.i("直播未开始");
            if (null != liveWidget) {
                liveWidget.showWaitView();
            }
        } else if ("stop".equals(manager.getInitLiveStatus())) {
            ZalreRexLogger.i("直播已结束");
            if (null != liveWidget) {
                liveWidget.showOverView();
            }

        }
    }

    @Override
    public CourseInfo getCourseInfo() {
        // No null guard, so calling this before a manager exists throws.
        return manager.getCourseInfo();
    }

    /**
     * 获得已经分发的弹框列表
     *
     * @return 弹框列表
     */
    public List<PopupItem> getDispatchedPopups() {
        // Returns null before init and after release, when popupPresenter is absent.
        return null == popupPresenter ? null : popupPresenter.getDispatchedPopupList();
    }

    /**
     * 获取问卷操作类
     *
     * @return 问卷操作对象
     */
    public IExaminationOperator getExaminationOperator() {
        return null == manager ? null : manager.getExaminationOperator();
    }

    @Override
    public String getInitLiveStatus() {
        // With no manager this reports "wait", so canInteract treats an uninitialised room as
        // before class.
        return null == manager ? "wait" : manager.getInitLiveStatus();
    }

    public LifeConfig getLifeConfig() {
        // No null guard, unlike most getters here. launch relies on it with a manager already
        // present.
        return manager.getLifeConfig();
    }

    @Override
    public void getMemberList(Callback<List<User>> callback) {
        if (null == manager) return;
        manager.getMemberList(callback);
    }

    @Override
    public ModuleConfig getModuleConfig() {
        return null == manager ? null : manager.getModuleConfig();
    }

    @Override
    public ModuleConfigHelper getModuleConfigHelper() {
        return null == manager ? null : manager.getModuleConfigHelper();
    }

    @Override
    public void getNetworkList(OnGetNetworkChoicesCallback callback) {

    }

    @Override
    public void getPageCommand(int pageIndex) {
        if (null == manager) return;
        manager.getPageCommand(pageIndex);
    }

    public PopupPresenterImpl getPopupPresenter() {
        return popupPresenter;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return null == manager ? null : manager.getRoomInfo();
    }

    public VideoProfile getVideoProfile() {
        return null == manager ? null : manager.getVideoProfile();
    }

    /**
     * 获取投票详情
     */
    @Override
    public void getVoteDetail(String voteId, Callback<VoteDetailEntity> callback) {
        // Without a manager the caller still gets an answer through callback.failed, rather than a
        // silent return.
        if (null != manager) {
            manager.getVoteDetail(voteId, callback);
        } else {
            if (null != callback) {
                callback.failed("直播未初始化");
            }
        }
    }

    /**
     * The operator is created once on first call and wraps the whiteboardPresenter present at that
     * moment. A presenter assigned later is not picked up by the cached operator.
     */
    public IWhiteBoardOperator getWhiteboardOperator() {
        if (whiteboard == null) {
            whiteboard = new WhiteBoardOperator(whiteboardPresenter);
        }
        return whiteboard;
    }

    public int getWhiteboardViewVisible() {
        // Reports VISIBLE when no presenter exists.
        return null == whiteboardPresenter ? View.VISIBLE : whiteboardPresenter.getWhiteboardViewVisible();
    }

    /**
     * 初始化
     *
     * @param context 使用场景
     * @param token   token
     */
    @Override
    public void init(Context context, final String token) {
        // The popup presenter is created only here, after the base init. Calling init again after
        // release restores it.
        super.init(context, token);
        popupPresenter = new PopupPresenterImpl();
    }

    /**
     * 是否直播中
     *
     * @return true表示正在直播
     */
    @Override
    public boolean isLiving() {
        return living;
    }

    @Override
    public void off() {
        if (null == manager) return;
        manager.off();
    }

    @Override
    public void off(String event) {
        if (null == manager) return;
        manager.off(event);
    }

    @Override
    public void off(String event, Emitter.Listener listener) {
        if (null == manager) return;
        manager.off(event, listener);
    }

    @Override
    public void on(String event, HtMessageListener messageListener) {
        // Unlike the Emitter overload, this has no null check, so it requires a manager.
        manager.on(event, messageListener);
    }

    @Override
    public void on(String event, Emitter.Listener listener) {
        if (null == manager) return;
        manager.on(event, listener);
    }

    @Override
    public void onMemberKick() {
        if (null != manager) {
            manager.release();
        }
        if (null != listener) {
            listener.memberKick();
        }
    }

    @Override
    public void onResume() {
        // Without a token init has not run, so nothing is loaded.
        if (TextUtils.isEmpty(mToken)) return;

        // Example with reloadOnResume set. The first resume sees firstLoad true, so isReLoad is
        // false and a plain load runs. The second resume sees firstLoad false and sets
        // manager.isReload to true before loading again.
        if (reloadOnResume) {
            boolean isReLoad = !firstLoad;
            if (isReLoad & (null != manager)) {
                manager.isReload = true;
            }
            firstLoad = false;
            VideoModeManager.reset();
            load();
        } else {
            // Without reloadOnResume only the first resume loads, and later resumes do nothing.
            if (firstLoad) {
                load();
                firstLoad = false;
            }
        }
    }

    @Override
    public void release() {
        // The process-wide singletons are released before the manager, and the static mode types
        // are reset to DEFAULT so a later room starts clean.
        CheckNetSpeed.getInstance().release();
        LiveTimeHandler.getInstance().release();
        CurrentPlayTimeCount.getInstance().release();
        VideoModeManager.reset();

        if (manager != null) {
            manager.release();
        }
        MtConfig.modeType = LiveModeType.DEFAULT;
        StatisticalConfig.modeType = LiveModeType.DEFAULT;
        // Base cleanup runs after the manager release, and the HTTP and media URL singletons are
        // reset after it.
        super.release();
        HttpManager.getInstance().release();
        MediaUrlConfig.getInstance().reset();
        if (null != listener) {
            listener = null;
        }
        // Destroyed and nulled, so getDispatchedPopups returns null afterwards and stopLive must
        // not be called.
        if (null != popupPresenter) {
            popupPresenter.destroy();
            popupPresenter = null;
        }
    }

    @Override
    public void reload() {
        BroadcastApi.reset();
        manager.reset();
        whiteboardPresenter.clear();
        manager.isReload = true;
        LiveTimeHandler.getInstance().resetAll();
        CurrentPlayTimeCount.getInstance().stopCount();
        VideoModeManager.reset();
        load();
    }

    @Override
    public void removeSocketConnectionListener(OnSocketConnectListener listener) {
        if (null == manager) return;
        manager.removeOnSocketConnectionListener(listener);
    }

    @Override
    public void sendChatMessage(String message, Callback<ChatEntity> callback) {
        // canInteract may fail the callback when the class has not started or has ended. Chat is
        // sent only if that check passes and a manager exists.
        if (!canInteract(callback)) return;
        if (null == manager) return;
        manager.sendChatMessage(message, callback);
    }

    @Override
    public void sendChatPrivate(int uid, String message, final Callback<ChatEntity> callback) {
        if (!canInteract(callback)) return;
        if (null == manager) return;
        manager.sendChatPrivate(uid, message, callback);
    }

    @Override
    public void sendFlower() {
        // Flowers skip the canInteract gate and are dropped silently when no manager exists.
        if (null != manager) {
            manager.sendFlower();
        }
    }

    @Override
    public void sendScore(int score, int cheat, int injure, String reason, Callback callback) {

    }

    @Override
    public void sendScore(Map<String, Object> map, Callback callback) {

    }

    /**
     * 请求投票
     */
    @Override
    public void sendVote(String itemId, String options, Callback callback) {
        // As with getVoteDetail, a missing manager is reported through callback.failed.
        if (null != manager) {
            manager.vote(itemId, options, callback);
        } else {
            if (null != callback) {
                callback.failed("直播未初始化");
            }
        }
    }

    @Override
    public void setExaminationListener(ExaminationListener listener) {
        if (null != manager) {
            manager.setExaminationListener(listener);
        }
    }

    @Override
    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener) {
        // Unguarded, so this requires a manager.
        manager.setOnDispatchChatListener(listener);
    }

    @Override
    public void setHtDispatchFlowerListener(HtDispatchFlowerListener listener) {
        if (null == manager) return;
        manager.setOnDispatchFlowerListener(listener);
    }

    @Override
    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
        if (null == manager) return;
        manager.setHtDispatchNoticeListener(listener);
    }

    @Override
    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) {
        if (null == manager) return;
        manager.setOnDispatchQuestionListener(listener);
    }

    @Override
    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) {
        if (null == manager) return;
        manager.setOnDispatchAnnounceListener(listener);
    }

    @Override
    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        if (null == manager) return;
        manager.setHtDispatchRoomMemberNumListener(listener);
    }

    @Override
    public void setHtDispatchSignListener(HtDispatchSignListener listener) {
        if (null != manager) {
            manager.setHtDispatchSignListener(listener);
        }
    }

    @Override
    public void setHtLotteryListener(HtLotteryListener listener) {
        if (null == manager) return;
        manager.setOnDispatchLotteryListener(listener);
    }

    @Override
    public void setHtVoteListener(HtVoteListener listener) {
        if (null == manager) return;
        manager.setOnDispatchVoteListener(listener);
    }

    @Override
    public void setLiveListener(LiveInListener l) {
        listener = l;
    }

    /**
     * With no liveWidget the view is discarded, not stored for later.
     */
    @Override
    public void setLiveOverView(View liveOverView) {
        if (null != liveWidget) {
            liveWidget.setOverView(liveOverView);
        } else {
            return;
        }
    }

    @Override
    public void setLiveWaitView(View liveWaitView) {
        if (null != liveWidget) {
            liveWidget.setWaitView(liveWaitView);
        } else {
            return;
        }
    }

    @Override
    public void setNetwork(int network, NetItem netItem, OnSetNetworkCallback callback) {

    }

    @Override
    public void setOnChatPrivateMessageListener(OnChatPrivateMessageListener listener) {
        // Unguarded, like the delete listener setter below.
        manager.setOnChatPrivateMessageListener(listener);
    }

    @Override
    public void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener) {
        manager.setOnDeleteChatMessageListener(listener);
    }

    @Override
    public void setOnMemberJoinListener(OnMemberJoinListener listener) {
        if (null != manager) {
            manager.setOnMemberJoinListener(listener);
        }
    }

    @Override
    public void setOnMemberLeaveListener(OnMemberLeaveListener listener) {
        if (null != manager) {
            manager.setOnMemberLeaveListener(listener);
        }
    }

    @Override
    public void setVideoConnectListener(VideoConnectListener listener) {

    }

    public void setWhiteboardViewVisible(int visibility) {
        if (null == whiteboardPresenter) return;
        whiteboardPresenter.setWhiteboardViewVisible(visibility);
    }

    /**
     * Blocks interaction only when both hold: the initial status is "wait" or "stop", and the
     * module helper reports the matching before-class or after-class chat switch as disabled.
     * Example: status "wait" with the before-class switch off fails the callback and returns
     * false. A null helper, or any other status, allows interaction.
     */
    private boolean canInteract(final Callback callback) {
        if (TextUtils.equals("wait", getInitLiveStatus())) {
            ModuleConfigHelper moduleConfigHelper = getModuleConfigHelper();
            if (null != moduleConfigHelper && !moduleConfigHelper.getModuleEnable(ModuleConfigHelper.KEY_MOD_BEFORECLASS_LIVE_CHAT)) {
                if (null != callback) {
                    callback.failed("还没上课哦!");
                }
                return false;
            }
        } else if (TextUtils.equals("stop", getInitLiveStatus())) {
            ModuleConfigHelper moduleConfigHelper = getModuleConfigHelper();
            if (null != moduleConfigHelper && !moduleConfigHelper.getModuleEnable(ModuleConfigHelper.KEY_MOD_AFTERCLASS_LIVE_CHAT)) {
                if (null != callback) {
                    callback.failed("直播已结束，不允许互动哦!");
                }
                return false;
            }
        }
        return true;
    }
}
