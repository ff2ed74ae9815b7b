/*
 * Holds a video setting read through getters: profile name, frame rate, bitrate and a nested
 * width/height ratio that may be null; TypeTransferUtils copies it into the rtc engine's profile.
 */
package com.zalrerex.sdk.rtc.entity;

/**
 * 视频分辨率配置
 */
public class VideoProfile {
    private String profile;
    private int fps;
    private int kbps;
    private AspectRatio aspectRatio;

    public String getProfile() {
        return profile;
    }

    public int getFps() {
        return fps;
    }

    public int getKbps() {
        return kbps;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public static class AspectRatio {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
