/*
 * Builds an Agora VideoEncoderConfiguration from an RTCVideoProfile: transferVideoEncoder chooses
 * the dimensions, maps fps through toFrameRate, and always sets adaptive orientation.
 */
package com.zalrerex.rtc.util;

import com.zalrerex.rtc.openlive.model.RTCVideoProfile;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoEncoderTransferUtils {

    /**
     * Only 7, 15, 24 and 30 get their own constant; any other value, such as 0 or 60, falls back
     * to 15 fps.
     */
    private static VideoEncoderConfiguration.FRAME_RATE toFrameRate(int frameRate) {
        if (frameRate == 7) {
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
        } else if (frameRate == 15) {
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
        } else if (frameRate == 24) {
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
        } else if (frameRate == 30) {
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
        }
        return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
    }

    private static boolean isEmptyProfile(RTCVideoProfile profile) {
        return profile == null || profile.height == 0 || profile.width == 0;
    }

    public static VideoEncoderConfiguration transferVideoEncoder(RTCVideoProfile profile){
        // A null profile yields null rather than a default configuration, so callers must check
        // the result.
        if(profile == null) return null;
        VideoEncoderConfiguration.VideoDimensions videoDimensions;
        // A profile with zero width or height, e.g. 0x720, falls back to 320x240 instead of
        // producing zero-sized dimensions.
        if(isEmptyProfile(profile)) {
            videoDimensions = VideoEncoderConfiguration.VD_320x240;
        }else{
            videoDimensions = new VideoEncoderConfiguration.VideoDimensions(profile.width, profile.height);
        }
        return new VideoEncoderConfiguration(
                videoDimensions,
                toFrameRate(profile.fps),
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
    }
}
