/*
 * Checks by pattern only. null gives false, and spaces or a leading +86 fail.
 */
package com.example.yichengxuetang.utils;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {

    /** 大陆手机号：1 开头的 11 位，第二位 3-9 */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
