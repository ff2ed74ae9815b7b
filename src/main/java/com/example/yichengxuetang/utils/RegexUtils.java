/*
 * Looser than PhoneFormatCheckUtils: any second digit passes, and null gives false.
 */
package com.example.yichengxuetang.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /** 简单手机号：1 开头的 11 位数字 */
    public static boolean isBasePhone(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }
}
