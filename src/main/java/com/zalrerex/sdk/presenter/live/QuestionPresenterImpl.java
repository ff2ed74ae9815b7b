/*
 * Handles the question-and-answer flow. Incoming asks and replies from the socket go to one
 * listener, and a posted question is emitted with its ack mapped to the callback. The existing
 * list is fetched over HTTP and replayed to the listener one question at a time. The listener is
 * read when each event or result arrives, so socket questions received while it is null are
 * dropped.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.socket.SocketManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答: 提问、问答列表和老师的回复
 */
public class QuestionPresenterImpl {
    private final SocketManager socketManager;
    private HtDispatchQuestionListener listener;

    public QuestionPresenterImpl() {
        socketManager = SocketManager.getInstance();
        socketManager.on("question:ask", args -> {
            if (listener != null) listener.receiveQuestion(SocketManager.argsOf(args));
        });
        socketManager.on("question:reply", args -> {
            if (listener != null) listener.receiveReply(SocketManager.argsOf(args));
        });
    }

    /**
     * 进入已开播的房间时取问答列表
     */
    public void getQuestionList(String liveId) {
        BroadcastApi.getQuestionList(new HttpManager.OnResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The result is cast to JSONArray. The loop stops early if the listener is cleared
                // during the replay.
                JSONArray questions = (JSONArray) data;
                for (int i = 0; i < questions.length() && listener != null; i++) {
                    listener.receiveQuestion(questions.optJSONObject(i));
                }
            }

            @Override
            public void onFailure(int error, String msg) {
            }
        });
    }

    public void send(String msg, final Callback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("content", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketManager.emit("question:ask", data, args -> {
            JSONObject result = SocketManager.ackOf(args);
            // Success passes the ack's data object, or null when it is absent. The callback must
            // not be null.
            if (result.optInt("code", -1) == 0) {
                callback.success(result.optJSONObject("data"));
            } else {
                callback.failed(result.optString("msg"));
            }
        });
    }

    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) {
        this.listener = listener;
    }

    /**
     * 不再通知; socket 的监听随 SocketManager 释放
     */
    public void destroy() {
        listener = null;
    }
}
