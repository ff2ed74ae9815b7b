package com.zalrerex.sdk.event;

/**
 * 送花监听
 */
public interface HtDispatchFlowerListener {
    /**
     * 自己还可以送出的鲜花数
     */
    void setFlowerNum(int num);

    /**
     * 有人送出了鲜花
     *
     * @param nickname 送花人
     * @param total    房间收到的鲜花总数
     */
    void onSendFlowerSuccess(String nickname, int total);
}
