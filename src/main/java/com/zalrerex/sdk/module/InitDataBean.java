package com.zalrerex.sdk.module;

/**
 * 进房时的直播进度: 状态和依次执行的指令(名字含 step 的字段)
 */
public class InitDataBean {
    private String action;
    /**
     * 开播指令
     */
    private String stepLive;
    /**
     * 当前页指令
     */
    private String stepPage;
    /**
     * 视频指令
     */
    private String stepVideo;

    public String getAction() {
        return action;
    }
}
