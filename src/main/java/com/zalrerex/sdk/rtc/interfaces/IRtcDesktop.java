package com.zalrerex.sdk.rtc.interfaces;

public interface IRtcDesktop {

    /**
     * 开始共享桌面
     */
    boolean startRtcDesktop();

    /**
     * 停止共享桌面
     *
     * @param isReLink 重连标记
     */
    void stopRtcDesktop(boolean isReLink);

    /**
     * 是否正在桌面共享中
     *
     * @return 是否正在桌面共享中
     */
    boolean isStartedRtcDesktop();

}
