/*
 * Read-only pair of avatar settings: a host string and a default avatar value.
 */
package com.zalrerex.sdk.module;

public class ExtBean {
    private String avatarHost;
    private String defaultAvatar;

    public String getAvatarHost() {
        return avatarHost;
    }

    public String getDefaultAvatar() {
        return defaultAvatar;
    }
}
