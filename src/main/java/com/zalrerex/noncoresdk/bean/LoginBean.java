/*
 * Holds the login result. Only videoType has a setter, so it can be filled in after the rest.
 */
package com.zalrerex.noncoresdk.bean;

/**
 * 登录结果: 进入直播或点播用的 access_token; 点播还有视频类型
 */
public class LoginBean {
    private String access_token;
    /**
     * false unless set.
     */
    private boolean living;
    private String title;
    private String videoType;

    public String getAccess_token() {
        return access_token;
    }

    public boolean isLiving() {
        return living;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
