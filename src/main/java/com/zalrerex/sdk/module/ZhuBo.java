/*
 * Read-only host profile: xid, nickname, avatar address and intro text.
 */
package com.zalrerex.sdk.module;

/**
 * 主播(授课老师)
 */
public class ZhuBo {
    private String xid;
    private String nickname;
    private String p40;
    private String intro;

    public String getXid() {
        return xid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * 40px 头像地址
     */
    public String getP40() {
        return p40;
    }

    public String getIntro() {
        return intro;
    }
}
