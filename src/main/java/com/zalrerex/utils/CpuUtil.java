/*
 * Reads the CPU hardware name and the cpu0 current, maximum and minimum frequencies from Linux
 * proc and sysfs files. Each method works on its own and returns a string, and each has its own
 * failure path to "N/A". The name and current frequency are read directly with a reader, while the
 * maximum and minimum come from the output of a cat process.
 */
package com.zalrerex.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;

/**
 *
 * Cpu相关参数获取
 */
public class CpuUtil {
	
	/**
	 * 获取CPU名字 
	 * 
	 * @return CPU名字，获取失败返回 "N/A"
	 */
	public static String getCpuName() {
		String cpuInfoPath = "/proc/cpuinfo";
		String line = "";
		String[] cpuInfo = { "N/A", "" };// 1-cpu型号 //2-cpu频率
		String[] nameAndValue;
		try {
			FileReader fr = new FileReader(cpuInfoPath);
			BufferedReader reader = new BufferedReader(fr);
			while (true) {
				line = reader.readLine();
				if(line == null) break;
				// The match ignores case and stops at the first such line; if none is found, line
				// ends as null and the empty check below returns "N/A".
				if (line.toLowerCase().contains("hardware")) {
					break;
				}
			}
			if (TextUtils.isEmpty(line)) {
				return "N/A";
			}
			// Splitting on a colon plus whitespace with limit 2 keeps colons inside the value,
			// e.g. "Hardware\t: X:Y" gives "X:Y"; a line with no such separator throws on index 1,
			// which is caught and leaves "N/A".
			nameAndValue = line.split(":\\s+", 2);
			cpuInfo[0] = nameAndValue[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cpuInfo[0];
	}
	/**
	 * 实时获取CPU当前频率（单位KHZ）  
	 * 
	 * @return 当前频率，获取失败返回 "N/A"
	 */
	public static String getCurCpuFreq() {
		String result = "N/A";
		try {
			FileReader fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			// An empty file makes readLine return null, so trim throws, and the catch keeps "N/A".
			result = text.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取CPU最大频率（单位KHZ）    "/system/bin/cat" 命令行  
	 * "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" 存储最大频率的文件的路径
	 * 
	 * @return 最大频率，获取失败返回 "N/A"
	 */
	public static String getMaxCpuFreq() {
		String result;
		try {
			String[] cmd = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			ProcessBuilder processBuilder = new ProcessBuilder(cmd);
			Process p = processBuilder.start();
			InputStream in = p.getInputStream();
			byte[] re = new byte[24];
			result = "";
			while (in.read(re) != -1) {
				// The whole 24-byte buffer is decoded on each pass, so unused bytes become NUL
				// characters; the final trim removes them along with the newline, e.g. "1800000\n"
				// plus 16 NULs becomes "1800000".
				result = result + new String(re);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = "N/A";
		}
		return result.trim();
	}
	
	/**
	 * 获取CPU最小频率（单位KHZ）
	 * 
	 * @return 最小频率，获取失败返回 "N/A"
	 */
	public static String getMinCpuFreq() {
		String result;
		try {
			String[] cmd = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
			ProcessBuilder processBuilder = new ProcessBuilder(cmd);
			Process p = processBuilder.start();
			InputStream in = p.getInputStream();
			byte[] re = new byte[24];
			result = "";
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The trim at the return leaves "N/A" unchanged on this path.
			result = "N/A";
		}
		return result.trim();
	}

}
