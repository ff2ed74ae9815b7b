/*
 * Exposes one shared entry object that forwards live-room operations to a LiveCore, which init
 * creates and holds in a single field. Nearly every method checks that field first. When it is
 * null (before init or after release), the call does nothing, or returns null, an empty string, 0
 * or false. Only getNetworkList, sendLike and setNetwork report the missing setup through their
 * callback. Several listener setters skip the core and register with the shared ListenerManager
 * under fixed integer keys, so they take effect even before init. release tears down the core, the
 * listener registry and two config singletons, then drops the shared instance so the next
 * getInstance builds a new one.
 */
package com.zalrerex.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.live.LiveCore;
import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ExaminationListener;
import com.zalrerex.sdk.event.HtBroadcastListener;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.OnChatPrivateMessageListener;
import com.zalrerex.sdk.event.OnDeleteChatMessageListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnGoodsUpdateListener;
import com.zalrerex.sdk.event.OnLikeListener;
import com.zalrerex.sdk.event.OnMemberJoinListener;
import com.zalrerex.sdk.event.OnMemberLeaveListener;
import com.zalrerex.sdk.event.OnPopupConfigListener;
import com.zalrerex.sdk.event.OnPopupDeleteListener;
import com.zalrerex.sdk.event.OnPopupPutListener;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.model.LiveEventModel;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.InitParams;
import com.zalrerex.sdk.module.InvitationItem;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.PopupItem;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.module.VoteDetailEntity;
import com.zalrerex.sdk.presenter.IExaminationOperator;
import com.zalrerex.utils.PreventRepeatedUtil;

import io.socket.emitter.Emitter;

import java.util.List;

import org.json.JSONObject;

/**
 * @描述 入口类
 */
public class HtLifeLiveSdk {
    /**
     * Assigned only by init and cleared only by release; every null guard in this class tests this
     * field.
     */
    private LiveCore core;
    /**
     * release sets this back to null. References fetched earlier then point at an object whose
     * core is null, while getInstance hands out a fresh object.
     */
    private static HtLifeLiveSdk instance = null;

    /**
     * Creates the instance lazily. The second null check inside the class lock stops two threads
     * that both saw null from each constructing an instance.
     */
    public static HtLifeLiveSdk getInstance(){
        if(instance == null){
            synchronized (HtLifeLiveSdk.class){
                if(instance == null){
                    instance = new HtLifeLiveSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Both emit overloads hand the payload to the core unchanged. Before init the event is dropped
     * and the callback is never invoked.
     */
    public void emit(String event, String json, Callback callback){
        if(core != null){
            core.emit(event, json, callback);
        }
    }

    public void emit(String event, JSONObject json, Callback callback){
        if(core != null){
            core.emit(event, json, callback);
        }
    }

    /**
     * Both overloads pass the token held by the core plus the same fixed false and -1 arguments to
     * LiveEventModel; the second one also passes the statuses filter. Before init nothing is
     * requested and the callback is never invoked.
     */
    public void getAllVotes(Callback callback){
        if(core != null){
            LiveEventModel.getInstance().getVotes(false, core.mToken, -1, callback);
        }
    }

    public void getAllVotes(int[] statuses, Callback callback){
        if(core != null){
            LiveEventModel.getInstance().getVotes(false, core.mToken, -1, statuses, callback);
        }
    }

    /**
     * This and the other object getters below return null when no core exists, so callers must
     * check the result.
     */
    public CourseInfo getCourseInfo() {
        if (core != null) {
            return core.getCourseInfo();
        }
        return null;
    }

    /**
     * 获取已下发的弹窗列表
     */
    public List<PopupItem> getDispatchedPopupList() {
        if (core != null) {
            return core.getDispatchedPopups();
        }
        return null;
    }

    public IExaminationOperator getExaminationOperator() {
        if (core != null) {
            return core.getExaminationOperator();
        }
        return null;
    }

    /**
     * 获取第一页邀请列表
     */
    public void getFirstPageInvitationList(Callback<List<InvitationItem>> callback){
        if(core != null){
            core.loadFirstPageInvitationList(callback);
        }
    }

    /**
     * Returns an empty string rather than null when not initialized, unlike the object getters
     * around it.
     */
    public String getInitLiveStatus() {
        if (core != null) {
            return core.getInitLiveStatus();
        }
        return "";
    }

    public LifeConfig getLifeConfig() {
        if (core != null) {
            return core.getLifeConfig();
        }
        return null;
    }

    public void getMemberList(Callback<List<User>> callback) {
        if (core != null) {
            core.getMemberList(callback);
        }
    }

    /**
     * 获取网络选择列表
     *
     * @param callback 回调
     */
    public void getNetworkList(OnGetNetworkChoicesCallback callback) {
        // Reports the missing init through onGetChoicesError and returns, so the core is never
        // touched when it is null.
        if (core == null) {
            callback.onGetChoicesError("sdk未初始化");
            return;
        }
        core.getNetworkList(callback);
    }

    /**
     * 加载下页邀请列表
     */
    public void getNextPageInvitationList(Callback<List<InvitationItem>> callback){
        if(core != null){
            core.loadNextPageInvitationList(callback);
        }
    }

    public RoomInfo getRoomInfo() {
        if (core != null) {
            return core.getRoomInfo();
        }
        return null;
    }

    public void getVoteDetail(String voteId, Callback<VoteDetailEntity> callback) {
        if (core != null) {
            core.getVoteDetail(voteId, callback);
        }
    }

    /**
     * Yields 0 when no core exists, which callers cannot tell apart from a real time of 0.
     */
    public float getVideoFloatCurrentTime() {
        return core == null ? 0 : core.getVideoFloatCurrentTime();
    }

    public void hideVideo(){
        if(core != null){
            core.hideVideo();
        }
    }

    /**
     * Builds a new LiveCore from the whiteboard container, video container and token in params,
     * and replaces whatever core was held before. params is read without a null check.
     */
    public void init(Context context, InitParams params) {
        core = new LiveCore(context, params.whiteboardViewContainer, params.videoViewContainer, params.token);

        // The desktop container is optional and applied only when given. The scale mode below is
        // always applied, so its value in params takes effect on every init.
        if (params.desktopVideoContainer != null) {
            core.setDesktopVideoContainer(params.desktopVideoContainer);
        }
        core.setVideoScaleMode(params.videoScaleMode);
    }

    /**
     * True from init until release; the guarded forwarders act only while this holds.
     */
    public boolean isInited() {
        return core != null;
    }

    public boolean isVideoShow(){
        return core != null && core.isVideoShow();
    }

    /**
     * The three off overloads mirror on: they remove all handlers, the handlers of one event, or
     * one listener. Like on, they do nothing before init, so socket handlers cannot be attached
     * early.
     */
    public void off() {
        if (core != null) {
            core.off();
        }
    }

    public void off(String event){
        if(core != null){
            core.off(event);
        }
    }

    public void off(String event, Emitter.Listener listener){
        if(core != null){
            core.off(event, listener);
        }
    }

    public void on(String event, Emitter.Listener listener){
        if(core != null){
            core.on(event, listener);
        }
    }

    /**
     * Lifecycle calls pass through only after init, so a host may call them unconditionally.
     */
    public void onPause() {
        if (core != null) {
            core.onPause();
        }
    }

    public void onResume() {
        if (core != null) {
            core.onResume();
        }
    }

    public void onStop() {
        if (core != null) {
            core.onStop();
        }
    }

    public void release() {
        // ListenerManager is cleared first, so listeners stored through the key-based setters are
        // released even when no core was ever created.
        ListenerManager.getInstance().release();
        if (core != null) {
            // The core is released before the field is nulled. Then both config singletons are
            // reset and the shared instance is dropped, so any later use must go through
            // getInstance and init again.
            core.release();
            core = null;
        }
        MtConfig.reset();
        StatisticalConfig.reset();
        instance = null;
    }

    public void reload() {
        // PreventRepeatedUtil decides, for this key, whether the call may proceed. When it
        // refuses, the reload is skipped silently even with a live core.
        if(!PreventRepeatedUtil.canClickable("htsdk_reload")){
            return;
        }

        if(core != null){
            core.reload();
        }
    }

    public void report(String information, Callback callback){
        if(core != null){
            core.report(information, callback);
        }
    }

    public void sendChatMessage(String msg, Callback<ChatEntity> callback){
        if(core != null){
            core.sendChatMessage(msg, callback);
        }
    }

    public void sendChatPrivate(int userId, String msg, Callback<ChatEntity> callback){
        if(core != null){
            core.sendChatPrivate(userId, msg, callback);
        }
    }

    public void sendFlower() {
        if (core != null) {
            core.sendFlower();
        }
    }

    /**
     * Before init, failed is called with the message and the method returns, so success is never
     * reported without a core.
     */
    public void sendLike(int type, Callback<Integer> callback){
        if (core == null) {
            callback.failed("sdk未初始化");
            return;
        }
        core.sendLike(type, callback);
    }

    public void sendVote(String voteId, String votes, Callback callback) {
        if (core != null) {
            core.sendVote(voteId, votes, callback);
        }
    }

    public void setDesktopVideoContainer(ViewGroup container) {
        if (core != null) {
            core.setDesktopVideoContainer(container);
        }
    }

    /**
     * Core-forwarded setters like this one discard the listener when called before init, so
     * register them after init and again after each re-init.
     */
    public void setExaminationListener(ExaminationListener listener) {
        if (core != null) {
            core.setExaminationListener(listener);
        }
    }

    public void setHtBroadcastListener(HtBroadcastListener listener){
        // Stored in ListenerManager under key 4097 without touching the core, so it can be set
        // before init; release clears it.
        ListenerManager.getInstance().setListener(4097, listener);
    }

    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener) {
        if (core != null) {
            core.setHtDispatchChatMessageListener(listener);
        }
    }

    public void setHtDispatchFlowerListener(HtDispatchFlowerListener listener) {
        if (core != null) {
            core.setHtDispatchFlowerListener(listener);
        }
    }

    /**
     * 设置HtDispatchNoticeListener监听器
     *
     * @param listener
     */
    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
        if (core != null) {
            core.setHtDispatchNoticeListener(listener);
        }
    }

    /**
     *
     * 设置HtDispatchQuestionListener监听器
     *
     */
    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) {
        if (core != null) {
            core.setHtDispatchQuestionListener(listener);
        }
    }

    /**
     * 设置 RollAnnounceListener监听器
     *
     * @param listener
     */
    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) {
        if (core != null) {
            core.setHtDispatchRollAnnounceListener(listener);
        }
    }

    /**
     *
     * 设置HtDispatchRoomMemberNumListener监听器
     *
     * @param listener
     */
    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        if (core != null) {
            core.setHtDispatchRoomMemberNumListener(listener);
        }
    }

    /**
     *
     * 设置HTLotteryListener监听器
     *
     * @param listener
     */
    public void setHtLotteryListener(HtLotteryListener listener) {
        if (core != null) {
            core.setHtLotteryListener(listener);
        }
    }

    /**
     *
     * 设置htVoteListener
     *
     * @param listener
     */
    public void setHtVoteListener(HtVoteListener listener) {
        if (core != null) {
            core.setHtVoteListener(listener);
        }
    }

    /**
     * 设置获取邀请列表数据时每页的大小
     *
     * @param size 每页的大小
     */
    public void setInvitationListPageSize(int size){
        // Affects how the core pages the invitation lists loaded by the first-page and next-page
        // methods; ignored before init.
        if(core != null){
            core.setInvitationListPageSize(size);
        }
    }

    public void setLiveListener(LiveInListener listener) {
        if (core != null) {
            core.setLiveListener(listener);
        }
    }

    /**
     * 切换网络线路
     *
     * @param curLine  当前线路的编号
     * @param netLine  网络切换线路
     * @param callback 切换网络回调
     */
    public void setNetwork(int curLine, NetItem netLine, OnSetNetworkCallback callback) {
        // Reports the missing init through onSwitchError and returns, matching getNetworkList, so
        // callers always get an outcome.
        if (core == null) {
            callback.onSwitchError("sdk未初始化");
            return;
        }
        core.setNetwork(curLine, netLine, callback);
    }

    public void setOnChatPrivateMessageListener(OnChatPrivateMessageListener listener) {
        if (core != null) {
            core.setOnChatPrivateMessageListener(listener);
        }
    }

    public void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener) {
        if (core != null) {
            core.setOnDeleteChatMessageListener(listener);
        }
    }

    public void setOnGoodsUpdateListener(OnGoodsUpdateListener listener) {
        // Uses the same ListenerManager path as setHtBroadcastListener. Each listener type here
        // has its own key: like 16385, popup put 16386, goods 16387, popup delete 16388 and popup
        // config 16389.
        ListenerManager.getInstance().setListener(16387, listener);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        ListenerManager.getInstance().setListener(16385, listener);
    }

    /**
     * 设置加入监听器
     *
     * @param listener
     */
    public void setOnMemberJoinListener(OnMemberJoinListener listener) {
        if(core != null){
            core.setOnMemberJoinListener(listener);
        }
    }

    /**
     * 设置离开监听器
     *
     * @param listener
     */
    public void setOnMemberLeaveListener(OnMemberLeaveListener listener) {
        if(core != null){
            core.setOnMemberLeaveListener(listener);
        }
    }

    public void setOnPopupConfigListener(OnPopupConfigListener listener) {
        ListenerManager.getInstance().setListener(16389, listener);
    }

    public void setOnPopupDeleteListener(OnPopupDeleteListener listener) {
        ListenerManager.getInstance().setListener(16388, listener);
    }

    public void setOnPopupListener(OnPopupPutListener listener) {
        ListenerManager.getInstance().setListener(16386, listener);
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener){
        // Forwarded to the core, unlike the key-based setters above, so it is lost if called
        // before init.
        if(core != null){
            core.setOnVideoChangeListener(listener);
        }
    }

    /**
     * 设置视频模式
     *
     * @param scaleMode 视频缩放模式
     */
    public void setVideoScaleMode(int scaleMode) {
        // Same guard as the other methods, written as an early return. A mode set before init is
        // lost, but init applies params.videoScaleMode anyway.
        if(core == null) return;
        core.setVideoScaleMode(scaleMode);
    }

    public void setVideoViewContainer(ViewGroup container){
        // Replaces the video container given to init. Container setters work only after init;
        // after release and a new init they must be set again.
        if(core != null){
            core.setVideoContainer(container);
        }
    }

    public void setWarmUpVideoContainer(ViewGroup container){
        // init reads no warm-up container from params, so this setter is the only way the core
        // receives one.
        if(core != null){
            core.setWarmUpContainer(container);
        }
    }

    public void setWhiteboardViewContainer(ViewGroup container){
        // Replaces the whiteboard container passed to init; ignored when no core exists.
        if(core != null){
            core.setWhiteboardContainer(container);
        }
    }

    public void showVideo(){
        // showVideo and hideVideo do nothing before init, and isVideoShow then reports false.
        if(core != null){
            core.showVideo();
        }
    }
}
