/*
 * Read-only room member model: several ids (uid, xid, pid, roomid and sessionid), nickname, avatar
 * and role, none with setters.
 */
package com.zalrerex.sdk.module;

/**
 * 房间成员
 */
public class User {
    private String uid;
    private String xid;
    private String pid;
    /**
     * An int, while the other ids are strings.
     */
    private int roomid;
    private String sessionid;
    private String nickname;
    private String avatar;
    private String role;

    public String getUid() {
        return uid;
    }

    public String getXid() {
        return xid;
    }

    public String getPid() {
        return pid;
    }

    public int getRoomid() {
        return roomid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRole() {
        return role;
    }
}
