/*
 * Keeps one lazily created RtcInfo behind a process-wide singleton and updates it field by field
 * or in bulk from a UserCameraInfo. The setters go through getRtcInfo, so they create the RtcInfo
 * on first use, while getUserApplyStatus and reset leave it absent. release drops both the RtcInfo
 * and the singleton, so the next getInstance call starts from fresh state.
 */
package com.zalrerex.sdk.rtc.entity;

import com.zalrerex.sdk.rtc.consts.ApplyStatus;

public class RtcInfoRepository {
    private static RtcInfoRepository rtcInfoRepository;
    private RtcInfo mRtcInfo;

    /**
     * Created once under the class lock; the same instance is returned until release clears it.
     */
    public static RtcInfoRepository getInstance() {
        if (rtcInfoRepository == null) {
            synchronized (RtcInfoRepository.class) {
                if (rtcInfoRepository == null) {
                    rtcInfoRepository = new RtcInfoRepository();
                }
            }
        }
        return rtcInfoRepository;
    }

    public RtcInfo getRtcInfo() {
        if (mRtcInfo == null) {
            mRtcInfo = new RtcInfo();
        }
        return mRtcInfo;
    }

    /**
     * Reads 0 without creating the RtcInfo when nothing has been stored yet.
     */
    public int getUserApplyStatus() {
        if (mRtcInfo == null) {
            return 0;
        }
        return mRtcInfo.userApplyStatus;
    }

    /**
     * A caller still holding the old instance keeps working on it, detached from the one
     * getInstance creates next.
     */
    public void release() {
        mRtcInfo = null;
        rtcInfoRepository = null;
    }

    /**
     * Only the apply status goes back to 0; allowApply, autoUp, smallType and videoProfile keep
     * their values.
     */
    public void reset() {
        if (mRtcInfo != null) {
            mRtcInfo.userApplyStatus = 0;
        }
    }

    public void setAllowApply(boolean allowApply) {
        getRtcInfo().allowApply = allowApply;
    }

    public void setAutoUp(int autoUp) {
        getRtcInfo().autoUp = autoUp;
    }

    public void setSmallType(int smallType) {
        getRtcInfo().smallType = smallType;
    }

    public void setUserApplyStatus(int userApplyStatus) {
        //如果是自动上麦，没必要接受申请状态
        if (getRtcInfo().autoUp == 1 && userApplyStatus == 1) {
            return;
        }
        getRtcInfo().userApplyStatus = userApplyStatus;
    }

    public void setValue(UserCameraInfo userCameraInfo) {
        if (userCameraInfo == null) {
            return;
        }
        RtcInfo rtcInfo = getRtcInfo();
        rtcInfo.autoUp = userCameraInfo.getAutoUp();
        rtcInfo.allowApply = userCameraInfo.isAllowApply();
        rtcInfo.smallType = userCameraInfo.getSmallType();
        // The string status is turned into the int form by ApplyStatus.parse; unlike
        // setUserApplyStatus, this path does not skip status 1 when autoUp is 1.
        rtcInfo.userApplyStatus = ApplyStatus.parse(userCameraInfo.getUserApplyStatus());
        // The video profile is replaced only when an aspect ratio is present; otherwise the
        // previous profile stays.
        VideoProfile.AspectRatio aspectRatio = userCameraInfo.getVideoProfile() == null ? null : userCameraInfo.getVideoProfile().getAspectRatio();
        if (aspectRatio != null) {
            rtcInfo.videoProfile = new RtcInfo.VideoProfile(aspectRatio.getW(), aspectRatio.getH());
        }
    }

    public void setVideoProfile(RtcInfo.VideoProfile videoProfile) {
        getRtcInfo().videoProfile = videoProfile;
    }
}
