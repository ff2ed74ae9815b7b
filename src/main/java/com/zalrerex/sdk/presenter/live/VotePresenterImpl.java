/*
 * Handles polls. Socket events for a new poll and for published results go to one listener. Vote
 * details and casting a vote go over HTTP, and both responses are parsed into VoteDetailEntity and
 * passed to the caller's callback through one shared adapter. The handler fields let destroy
 * remove the registered instances and clear the listener.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.google.gson.Gson;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.module.VoteDetailEntity;
import com.zalrerex.sdk.socket.SocketManager;

import io.socket.emitter.Emitter;

/**
 * 投票: 老师发起和公布结果, 查看详情和投票
 */
public class VotePresenterImpl implements IPresenter {
    private final SocketManager socketManager;
    private HtVoteListener listener;

    private final Emitter.Listener startReceiver = args -> {
        // The raw payload goes to the listener unparsed.
        if (listener != null) listener.voteStart(SocketManager.argsOf(args));
    };
    private final Emitter.Listener stopReceiver = args -> {
        if (listener != null) listener.voteStop(SocketManager.argsOf(args));
    };

    public VotePresenterImpl(Context context) {
        socketManager = SocketManager.getInstance();
        socketManager.on("vote:new", startReceiver);
        socketManager.on("vote:pub", stopReceiver);
    }

    /**
     * 回调 VoteDetailEntity
     */
    public void getVoteDetail(String voteId, String liveId, Callback callback) {
        BroadcastApi.getVoteDetail(voteId, detail(callback));
    }

    /**
     * @param answer 选项序号, 多选以逗号分隔; 回调投票后的 VoteDetailEntity
     */
    public void vote(String voteId, String answer, String liveId, Callback callback) {
        BroadcastApi.vote(voteId, answer, detail(callback));
    }

    @SuppressWarnings("unchecked")
    private static HttpManager.OnResultListener<Object> detail(final Callback callback) {
        return new HttpManager.OnResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) callback.success(new Gson().fromJson(String.valueOf(data), VoteDetailEntity.class));
            }

            @Override
            public void onFailure(int error, String msg) {
                // Only the message is passed on; the error code is dropped.
                if (callback != null) callback.failed(msg);
            }
        };
    }

    public void setHtVoteListener(HtVoteListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        socketManager.off("vote:new", startReceiver);
        socketManager.off("vote:pub", stopReceiver);
        listener = null;
    }
}
