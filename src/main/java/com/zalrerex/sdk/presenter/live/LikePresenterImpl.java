/*
 * Batches local like taps and passes server like totals to the listener stored under 16385. Each
 * "like:put" socket event carries a "times" count, which is saved as likeTotal and, when positive,
 * posted to the UI thread. sendLikePut adds taps to a pending count, gives the caller the saved
 * total plus the pending taps, and restarts a two-second main-handler timer. When that timer
 * fires, its runnable sends the accumulated count in one model call and zeroes it. destroy removes
 * the timer, unregisters the socket event and releases the model; after that the runnable sends
 * nothing.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnLikeListener;
import com.zalrerex.sdk.model.LikeModel;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.HandlerUtil;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

/**
 * 点赞
 */
public class LikePresenterImpl implements ILikePresenter {
    //点赞模块model
    private LikeModel likeModel;
    private SocketManager socketManager;

    /**
     * Taps collected since the last flush; only sendLikeRunnable sets this back to zero, after
     * handing the taps to the model.
     */
    int pendingLikes = 0;
    /**
     * Holds the id from the most recent sendLikePut; a flush sends every pending tap under this
     * one id.
     */
    String likeId;
    /**
     * Last total received from the socket or from dispatchLikeTotal; sendLikePut reports its
     * counts on top of this value.
     */
    private int likeTotal = 0;

    public LikePresenterImpl() {
        likeModel = new LikeModel();
        socketManager = SocketManager.getInstance();

        registerSocketListener();
    }

    /**
     * 注册IM事件
     */
    private void registerSocketListener() {
        if (socketManager == null) {
            return;
        }
        socketManager.on("like:put", likePutListener);
    }

    /**
     * 点赞事件监听
     */
    final Emitter.Listener likePutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args == null || args.length == 0) {
                return;
            }

            OnLikeListener onLikeListener = (OnLikeListener) ListenerManager.getInstance().getListener(16385);
            if (onLikeListener == null) {
                return;
            }

            // Each argument is cast to JSONObject; for example {"args":{"times":12}} leads to
            // notifyLikeTotal(12), and an argument without "args" is skipped.
            for (int i = 0; i < args.length; i++) {
                JSONObject jsonObject = (JSONObject) args[i];
                JSONObject data = jsonObject.optJSONObject("args");

                if (data != null) {
                    int likeTotal = data.optInt("times", 0);
                    notifyLikeTotal(likeTotal, onLikeListener);
                }
            }
        }
    };

    final void notifyLikeTotal(int likeTotal, OnLikeListener onLikeListener) {
        if (onLikeListener == null) {
            return;
        }
        // The total is stored even when it is zero or negative, so later sendLikePut counts start
        // from it, but only positive totals reach the listener.
        this.likeTotal = likeTotal;
        if (likeTotal > 0) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLikeListener.onReceiveLikeTotal(likeTotal);
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Removing the posted runnable first means taps still waiting in the current two-second
        // window are never sent.
        HandlerUtil.getMainHandler().removeCallbacks(sendLikeRunnable);
        if (socketManager != null) {
            socketManager.off("like:put", likePutListener);
            socketManager = null;
        }
        if (likeModel != null) {
            likeModel.release();
            likeModel = null;
        }
    }

    Runnable sendLikeRunnable = new Runnable() {
        @Override
        public void run() {
            // Zeroing pendingLikes after the send means taps added later start a new batch.
            if (pendingLikes > 0 && likeModel != null) {
                likeModel.sendLikePut(likeId, pendingLikes, null);
                pendingLikes = 0;
            }
        }
    };

    @Override
    public void dispatchLikeTotal(int likeTotal) {
        OnLikeListener onLikeListener = (OnLikeListener) ListenerManager.getInstance().getListener(16385);
        if (onLikeListener == null) {
            return;
        }
        notifyLikeTotal(likeTotal, onLikeListener);
    }

    /**
     * 点赞，累计后延迟2秒统一发送
     *
     * @param likeId   点赞对象id
     * @param times    点赞次数
     * @param callback 回调当前点赞总数
     */
    @Override
    public void sendLikePut(String likeId, int times, final Callback<Integer> callback) {
        pendingLikes += times;
        this.likeId = likeId;
        if (callback != null) {
            // Example: with likeTotal 100 and no pending taps, a call with times 3 reports 103
            // before anything is sent.
            callback.success(likeTotal + pendingLikes);
        }
        // Removing before posting restarts the delay, so taps at 0 s and 1.5 s go out together as
        // one send at about 3.5 s.
        HandlerUtil.getMainHandler().removeCallbacks(sendLikeRunnable);
        HandlerUtil.getMainHandler().postDelayed(sendLikeRunnable, 2000);
    }
}
