/*
 * Parses a trimmed integer, so " 12 " gives 12, while null, blank or non-numeric text gives 0.
 */
package com.zalrerex.common.utils;

public class StringUtil {

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
