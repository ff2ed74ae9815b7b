/*
 * Builds a member avatar URL as host/role/xid.png, e.g. host h, role r, xid 5 gives h/r/5.png;
 * type 0 or an empty host returns the default.
 */
package com.zalrerex.utils;

import android.text.TextUtils;

/**
 * 成员头像地址
 */
public class AvatarUtil {

    /**
     * @param avatarType 0 为默认头像, 其它为头像服务器上按角色和 xid 存放的头像
     */
    public static String getAvatarPath(int avatarType, int xid, String role, String avatarHost, String defaultAvatar) {
        if (avatarType == 0 || TextUtils.isEmpty(avatarHost)) {
            return defaultAvatar;
        }
        return avatarHost + "/" + role + "/" + xid + ".png";
    }
}
