package com.zalrerex.rtc.openlive.event;

import com.zalrerex.rtc.openlive.model.RtcAudioVolumeInfo;

/**
 * rtc关于音频、视频的监听类，需要根据所属rtc服务商回调实现
 */

@SuppressWarnings("unused")
public interface RtcEventListener {
    /**
     * 频道加入结果事件
     * @param roomId
     * @param uid
     * @param elapsed
     */
    void onJoinChannelSuccess(String roomId, int uid, int elapsed);

    /**
     * 音量提示
     * @param totalVolume 音量总和
     * @param infos
     */
    void onAudioVolumeIndication(int totalVolume, RtcAudioVolumeInfo[] infos);

    /**
     * 已经离开频道回调
     */
    void onConnectionLost();

    /**
     * 已经重加入频道回调
     */
    void onRejoinChannelSuccess();

    /**
     * 一段时间的网络未响应，会自动重试，回调此接口
     */
    void onConnectionInterrupted();

    /***
     * 网络质量回调
     * @param quality
     */
    void onNetworkQuality(int quality);

    /**
     * 其它成员加入事件
     * @param uid
     * @param elapsed
     */
    void onUserJoined(int uid, int elapsed);

    /**
     * 成员离开事件
     * @param uid
     * @param reason
     */
    void onUserOffline(int uid, int reason);

    /**
     * 用户静音事件
     * @param uid
     * @param muted
     */
    void onUserMuteAudio(int uid, boolean muted);

    /**
     * 用户开关视频事件
     * @param uid
     * @param muted
     */
    void onUserMuteVideo(int uid, boolean muted);
    /**
     * 用户开关视频事件
     * @param uid
     * @param muted
     */
    void onUserMuteVideo(int uid,String streamTag, boolean muted);
    /**
     * 警告事件
     * @param warning
     */
    void onWarning(int warning);

    /**
     * 错误事件
     * @param error
     */
    void onError(int error);

    /**
     * 到mix流服务器连接状态
     * @param state
     */
    void onStreamPublish(int state);

    /**
     * 远端用户话筒状态发生改变了
     * @param uid 远端用户的uid
     * @param state
     *        REMOTE_AUDIO_STATS_STOPPED(0): 远端音频流停止接收
     *        REMOTE_AUDIO_STATS_RUNNING(1): 远端音频流正常播放
     *        REMOTE_AUDIO_STATS_STARTING(2): 远端音频流缓冲完成, 正常播放
     * @param reason
     *	      REMOTE_AUDIO_REASON_INTERNAL(0): 内部原因
     *		  REMOTE_AUDIO_REASON_NETWORKCONGESTION(1): 网络阻塞
     *		  REMOTE_AUDIO_REASON_NETWORKRECOVERY(2): 网络恢复正常
     *		  REMOTE_AUDIO_REASON_LOCALMUTED(3): 本地用户停止接收远端音频流
     *		  REMOTE_AUDIO_REASON_LOCALUNMUTED(4): 本地用户恢复接收远端音频流
     *		  REMOTE_AUDIO_REASON_REMOTEMUTED(5): 远端用户停止发送音频流
     *		  REMOTE_AUDIO_REASON_REMOTEUNMUTED(6): 远端用户恢复发送音频流
     *		  REMOTE_AUDIO_REASON_REMOTEOFFLINE(7): 远端用户离开频道
     */
    void onRemoteAudioStateChanged(int uid, int state, int reason);

    /**
     * 本地视频第一帧回调
     */
    void onFirstLocalVideoFrame();

    /**
     * 接收到远端用户（在通信场景）或主播（在直播场景）的第一帧视频数据。应用程序可在该回调中设置该用户的视图
     * @param uid
     */
    void onFirstRemoteVideoDecoded(int uid);

    /**
     * 远端视频流状态发生改变
     * @param uid
     * @param state
     * @param reason
     */
    void onRemoteVideoStateChanged(int uid, int state, int reason);

    /**
     * 音频订阅状态发生改变
     * @param uid
     * @param oldState
     * @param newState
     */
    void onAudioSubscribeStateChanged(int uid, int oldState, int newState);

    /**
     * 视频订阅状态发生改变
     * @param uid
     * @param oldState
     * @param newState
     */
    void onVideoSubscribeStateChanged(int uid, int oldState, int newState);

}
