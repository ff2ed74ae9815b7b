/*
 * Maps a device bitmask to one of the status codes declared here, reading bit 0 as audio on and
 * bit 1 as video on and ignoring higher bits.
 */
package com.zalrerex.sdk.consts;

public class GlobalStatus {
    public static final int AUDIO_OPEN = 1; //音频已开启
    public static final int VIDEO_OPEN = 1 << 1; //视频已开启
    public static final int VIDEO_AUDIO_OPEN = 1 | 1 << 1; //音视频均开启
    public static final int VIDEO_CLOSE = 1 << 2; //视频已关闭
    public static final int AUDIO_CLOSE = 5; //音频已关闭
    public static final int VIDEO_AUDIO_CLOSE = 0; //音视频均关闭

    /**
     * 获取音视频状态
     * @param mediaDevice 设备的打开/关闭状态
     * @return 返回状态码，对应本类中的常量
     * */
    public static int status(int mediaDevice) {
        int audio = mediaDevice & AUDIO_OPEN;
        int video = mediaDevice & VIDEO_OPEN;
        if (audio > 0 && video == 0) {
            return AUDIO_OPEN;
        } else if (audio == 0 && video > 0) {
            return VIDEO_OPEN;
        } else if (audio == 0 && video == 0) {
            return VIDEO_AUDIO_CLOSE;
        }

        // Reached only when both bits are set, e.g. 3 or 7 both give 3.
        return VIDEO_AUDIO_OPEN;
    }
}
