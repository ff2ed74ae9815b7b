/*
 * Room lifecycle callbacks covering launch, live start and stop, removal from the room, and init
 * failure with a message.
 */
package com.zalrerex.sdk.event;

/**
 * 直播生命周期监听
 */
public interface LiveInListener {
    /**
     * 进入房间完成, 此时可读取房间信息和初始直播状态
     */
    void onLaunch();

    void onLiveStart();

    void onLiveStop();

    /**
     * 被踢出房间
     */
    void memberKick();

    /**
     * 同一账号在别处登录, 被挤下线
     */
    void memberForceout();

    void onInitFail(String msg);
}
