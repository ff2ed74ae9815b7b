/*
 * Chat message model; id, xid, role and time have no setters, while nickname, avatar and content
 * can be replaced after the message is built.
 */
package com.zalrerex.sdk.module;

/**
 * 聊天消息
 */
public class ChatEntity {
    private String id;
    private String xid;
    private String nickname;
    private String avatar;
    private String role;
    private String content;
    /**
     * Kept as the string it arrived as; nothing here parses it.
     */
    private String time;

    public String getId() {
        return id;
    }

    public String getXid() {
        return xid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRole() {
        return role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }
}
