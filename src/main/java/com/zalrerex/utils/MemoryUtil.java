/*
 * Reads the first line of /proc/meminfo and keeps only its digits, so "MemTotal: 3884 kB" gives
 * 3884; any failure gives 0.
 */
package com.zalrerex.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtil {

    /**
     * 设备内存总量(KB), 读取失败返回 0
     */
    public static long getRAMMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = reader.readLine();
            return line == null ? 0 : Long.parseLong(line.replaceAll("\\D+", ""));
        } catch (Exception e) {
            return 0;
        }
    }
}
