/*
 * Read-only holder for the uid, id and pwd login values taken from a scanned code; nothing here
 * sets them.
 */
package com.zalrerex.noncoresdk.bean;

/**
 * 扫码得到的登录参数
 */
public class ScanQRLoginBean {
    private String uid;
    private String id;
    private String pwd;

    public String getUid() {
        return uid;
    }

    public String getId() {
        return id;
    }

    public String getPwd() {
        return pwd;
    }
}
