/*
 * Like contract: pass on the room's like total, and send likes with a callback whose result is an
 * Integer.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;

/**
 * 点赞
 */
public interface ILikePresenter extends IPresenter {
    void dispatchLikeTotal(int likeTotal);

    void sendLikePut(String likeId, int times, Callback<Integer> callback);
}
