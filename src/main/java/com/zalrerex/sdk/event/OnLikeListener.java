package com.zalrerex.sdk.event;

public interface OnLikeListener {
    /**
     * 点赞通知回调
     * @param likesCount 点赞数
     */
    void onReceiveLikeTotal(int likesCount);
}
