/*
 * Copies a room VideoProfile into the rtc engine's RTCVideoProfile field by field.
 */
package com.zalrerex.utils;

import com.zalrerex.rtc.openlive.model.RTCVideoProfile;
import com.zalrerex.sdk.rtc.entity.VideoProfile;

/**
 * 房间的视频配置转成 rtc 引擎的视频配置
 */
public class TypeTransferUtils {

    public static RTCVideoProfile transfer(VideoProfile videoProfile) {
        RTCVideoProfile profile = new RTCVideoProfile();
        // A null source yields a profile left at the engine class's defaults rather than null.
        if (videoProfile == null) {
            return profile;
        }
        profile.profile = videoProfile.getProfile();
        profile.fps = videoProfile.getFps();
        profile.kbps = videoProfile.getKbps();
        // Width and height are copied only when the ratio is present; otherwise they keep their
        // defaults.
        if (videoProfile.getAspectRatio() != null) {
            profile.width = videoProfile.getAspectRatio().getW();
            profile.height = videoProfile.getAspectRatio().getH();
        }
        return profile;
    }
}
