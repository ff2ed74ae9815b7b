package com.zalrerex.rtc.openlive.interfaces;

import android.view.SurfaceView;

import com.zalrerex.rtc.openlive.event.RtcEventListener;
import com.zalrerex.rtc.openlive.model.RTCVideoProfile;
import com.zalrerex.rtc.openlive.model.RtcVideoCompositingLayout;

/**
 * Vendor-neutral RTC facade; callers use only this and RtcEventListener. Expected order: init,
 * then configEngine and setRtcEventListener, optionally setVideoProfile and createLocalVideo, then
 * joinChannel. leaveChannel may be followed by another join, but release ends the instance. Rooms
 * and users cross this interface as a String clientId and an int uid, so a backend with numeric
 * rooms or string user IDs has to convert both ways. The methods returning SurfaceView can return
 * null when no view can be made, so callers must check for it.
 */
public interface IRtcEngine {
    /**
     *  初始化 work channel
     * @param sdkAppId
     * @param cdnAppId
     * @param bizId
     * @param callback
     */
    @SuppressWarnings("unused")
    void init(String sdkAppId, int cdnAppId, int bizId, RtcInitCallback callback);

    /**
     *  initWithBizId
     * @param sdkAppId
     * @param callback
     */
    @SuppressWarnings("unused")
    void init(String sdkAppId, RtcInitCallback callback);

    /**
     * 设置SDK角色
     * @param clientRoleType
     * 	  CLIENT_ROLE_ANCHOR(1): 主播(不录制)，主播可发言
     * 	  CLIENT_ROLE_BROADCASTER(2): 主播可发言
     * 	  CLIENT_ROLE_AUDIENCE(3): 观众，默认，不可发言
     */
    void configEngine(int clientRoleType);

    /**
     * 设置 rtcEngine 事件回调
     * @param eventHandler
     */
    void setRtcEventListener(RtcEventListener eventHandler);

    /**
     * 设置视频分辨率、帧率等
     * @param videoProfile
     */
    void setVideoProfile(RTCVideoProfile videoProfile);

    /**
     * 启动本地 Video
     * @param uid 预览视频窗口的 UID
     * @param audioOpen 是否打开麦克风
     * @param videoOpen 是否打开摄像头
     * @return SurfaceView
     */
    SurfaceView createLocalVideo(int uid, boolean audioOpen, boolean videoOpen);

    /**
     * 设置用户mix流布局
     */
    void setRtcVideoCompositingLayout(RtcVideoCompositingLayout layout);

    /**
     * 是否启用 web sdk 的互通性
     * @param enabled
     */
    @SuppressWarnings("unused")
    void enableWebSdkInteroperability(boolean enabled);

    /**
     * 房间外预览（请在加入房间前使用）
     */
    void startPreview();

    /**
     * 加入频道
     * @param roomToken 用于颁发登入权限
     * @param clientId 房间号
     * @param uid
     * @param extra 流 ID
     */
    public void joinChannel(String roomToken, String clientId, int uid, String extra);

    /**
     * 加入频道
     * @param roomToken
     * @param clientId
     * @param uid
     */
    void joinChannel(String roomToken, String clientId, int uid);

    /**
     * 离开频道
     */
    void leaveChannel();

    /**
     * 开关本地视频采集和渲染（进入频道后使用）
     * @param enabled 是否启用本地视频
     */
    void enableLocalVideo(boolean enabled);

    /**
     * 切换前置/后置摄像头
     * @return 返回若等于0，摄像头切换成功。
     */
    int switchCamera();

    /**
     * 设置本地视频镜像模式
     * @param mode 镜像模式
     */
    void setLocalVideoMirrorMode(int uid, boolean audioOpen, boolean videoOpen, int mode);

    /**
     * 静音/取消静音
     * @param mute true：静音 false:取消静音
     */
    void muteLocalAudioStream(boolean mute);

    /**
     * 是否屏蔽所有远端用户的音频流
     * @param mute true 屏蔽所有远端用户的音频流 false 取消屏蔽所有远端用户的音频流
     */
    void muteAllRemoteAudio(boolean mute);

    /**
     * 视频美颜
     * @param enable 是否美颜
     * @param beautyLevel 美颜程度
     */
    void setBeauty(boolean enable,int beautyLevel);
    /**
     * 创建推流分享屏幕surfaceView
     *  @param uid
     * @return SurfaceView
     * */
    SurfaceView startDesktop(int uid);
    /**
     * 停止分享屏幕
     *  @param uid
     * */
    void stopDesktop(int uid);

    /**
     * 停用本地视频采集预览
     */
    void stopPreview();

    /**
     * 设置拉流组件视频渲染配置
     * @param uid 用户ID
     * @param streamType 流类型
     * @param renderMode 视频显示类型
     * @return
     */
    SurfaceView setUpVideo(int uid, int streamType, int renderMode);

    /**
     * 设置拉流组件视频渲染配置
     * @param uid 用户ID
     * @param streamType 流类型
     * @param renderMode 视频显示类型
     */
    SurfaceView setUpVideo(int uid, String tinyID, int streamType, int renderMode);

    /**
     * 设置拉流组件视频渲染配置
     * @param uid 用户ID
     * @param streamType 流类型
     * @return
     */
    SurfaceView setUpVideo(int uid, int streamType);

    /**
     * 监听 结束并释放资源 生命周期
     */
    void release();

    /**
     * 添加cdn推流
     *  @param url 推流地址
     *  @param transcodingEnabled 是否支持转码
     */
    void addPublishStreamUrl(String url, boolean transcodingEnabled);

    /**
     * 移除cdn推流
     * @param url 推流地址
     */
    void removePublishStreamUrl(String url);
}
