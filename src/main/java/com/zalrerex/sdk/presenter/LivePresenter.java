/*
 * Operations of a live room behind one interface. It covers socket connection listeners, raw event
 * emit and subscription, and queries for course, room, module and member data. It also covers
 * chat, flowers, scores and votes, plus one setter for each kind of room event listener.
 * Asynchronous results come back through Callback rather than as return values, and the caller
 * supplies the views for the waiting and finished states.
 */
package com.zalrerex.sdk.presenter;

import android.view.View;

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
import com.zalrerex.sdk.event.OnMemberJoinListener;
import com.zalrerex.sdk.event.OnMemberLeaveListener;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.module.VoteDetailEntity;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import io.socket.emitter.Emitter;

/**
 * 直播间的操作
 */
public interface LivePresenter {
    void addSocketConnectionListener(OnSocketConnectListener listener);

    void removeSocketConnectionListener(OnSocketConnectListener listener);

    /**
     * Sends a named event with either a text or a JSON payload; the callback receives the outcome.
     */
    void emit(String event, String message, Callback callback);

    void emit(String event, JSONObject message, Callback callback);

    CourseInfo getCourseInfo();

    String getInitLiveStatus();

    /**
     * Asynchronous: the member list arrives through the callback.
     */
    void getMemberList(Callback<List<User>> callback);

    ModuleConfig getModuleConfig();

    RoomInfo getRoomInfo();

    void getVoteDetail(String voteId, Callback<VoteDetailEntity> callback);

    boolean isLiving();

    /**
     * Three levels of removal: every listener, every listener on one event, or one listener on one
     * event.
     */
    void off();

    void off(String event);

    void off(String event, Emitter.Listener listener);

    /**
     * Subscribes either a message listener or a raw socket listener to a named event.
     */
    void on(String event, HtMessageListener messageListener);

    void on(String event, Emitter.Listener listener);

    void sendChatMessage(String message, Callback<ChatEntity> callback);

    /**
     * The recipient is given by numeric user id.
     */
    void sendChatPrivate(int uid, String message, Callback<ChatEntity> callback);

    void sendFlower();

    /**
     * Two forms of the same call: separate fields, or one map of parameters.
     */
    void sendScore(int score, int cheat, int injure, String reason, Callback callback);

    void sendScore(Map<String, Object> params, Callback callback);

    /**
     * The chosen options are passed as a single string.
     */
    void sendVote(String voteId, String options, Callback callback);

    void setExaminationListener(ExaminationListener listener);

    void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener);

    void setHtDispatchFlowerListener(HtDispatchFlowerListener listener);

    void setHtDispatchNoticeListener(HtDispatchNoticeListener listener);

    void setHtDispatchQuestionListener(HtDispatchQuestionListener listener);

    void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener);

    void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener);

    void setHtDispatchSignListener(HtDispatchSignListener listener);

    void setHtLotteryListener(HtLotteryListener listener);

    void setHtVoteListener(HtVoteListener listener);

    void setLiveListener(LiveInListener listener);

    /**
     * The caller supplies these views; the presenter does not create them.
     */
    void setLiveOverView(View liveOverView);

    void setLiveWaitView(View liveWaitView);

    void setOnChatPrivateMessageListener(OnChatPrivateMessageListener listener);

    void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener);

    void setOnMemberJoinListener(OnMemberJoinListener listener);

    void setOnMemberLeaveListener(OnMemberLeaveListener listener);

    void setVideoConnectListener(VideoConnectListener listener);
}
