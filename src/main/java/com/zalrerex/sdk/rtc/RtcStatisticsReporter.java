/*
 * Updates the shared StatisticalConfig fields that describe the current rtc view (ctype and rtcWH,
 * plus rtcup on up and down), then asks QualityStatistical to send statistics. The fields are
 * always written before the send call, so the report carries the new values.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.consts.LiveModeType;
import com.zalrerex.sdk.consts.RtcCourseType;
import com.zalrerex.sdk.consts.RtcStatus;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.rtc.entity.RtcInfoRepository;

public class RtcStatisticsReporter {
    /**
     * Does nothing when the ctype is already desktop, so repeated calls send only one report.
     */
    public static void switchToDesktop() {
        if (StatisticalConfig.ctype != StatisticalConfig.rtcCtypeInfo.getDesktop()) {
            StatisticalConfig.ctype = StatisticalConfig.rtcCtypeInfo.getDesktop();
            StatisticalConfig.rtcWH = StatisticalConfig.rtcDesktopWH;

            QualityStatistical.getInstance().startSendStatistical("", 1);
        }
    }

    public static void switchToVideoMode() {
        // A non-speaker in MIX mode gets the MIX_SMALL_NOT_APPLY ctype with no size; every other
        // case gets the default ctype and the video size.
        boolean isSpeaker = isSpeaker();
        if (!isSpeaker && StatisticalConfig.modeType == LiveModeType.MIX) {
            StatisticalConfig.ctype = RtcCourseType.MIX_SMALL_NOT_APPLY;
            StatisticalConfig.rtcWH = null;
        } else {
            StatisticalConfig.ctype = StatisticalConfig.rtcCtypeInfo.getDefaultX();
            StatisticalConfig.rtcWH = StatisticalConfig.rtcVideoWH;
        }

        QualityStatistical.getInstance().startSendStatistical("", 1);
    }

    /**
     * Only an apply status of exactly 2 counts.
     */
    private static boolean isSpeaker() {
        int userApplyStatus = RtcInfoRepository.getInstance().getRtcInfo().userApplyStatus;
        return userApplyStatus == 2;
    }

    public static void onRtcUp() {
        StatisticalConfig.rtcup = RtcStatus.RTC_UP;
        // A desktop ctype is kept; otherwise the default ctype and the video size are restored. A
        // null rtcCtypeInfo skips this step.
        if (StatisticalConfig.rtcCtypeInfo != null && StatisticalConfig.ctype != StatisticalConfig.rtcCtypeInfo.getDesktop()) {
            StatisticalConfig.ctype = StatisticalConfig.rtcCtypeInfo.getDefaultX();
            StatisticalConfig.rtcWH = StatisticalConfig.rtcVideoWH;
        }

        QualityStatistical.getInstance().startSendStatistical("", 1);
    }

    public static void onRtcDown() {
        StatisticalConfig.rtcup = RtcStatus.RTC_DOWN;
        // A desktop ctype is kept. Otherwise MIX mode drops to MIX_SMALL_NOT_APPLY with no size,
        // and any other mode gets the default ctype and the video size.
        if (StatisticalConfig.ctype != StatisticalConfig.rtcCtypeInfo.getDesktop()) {
            if (StatisticalConfig.modeType == LiveModeType.MIX) {
                StatisticalConfig.ctype = RtcCourseType.MIX_SMALL_NOT_APPLY;
                StatisticalConfig.rtcWH = null;
            } else {
                StatisticalConfig.ctype = StatisticalConfig.rtcCtypeInfo.getDefaultX();
                StatisticalConfig.rtcWH = StatisticalConfig.rtcVideoWH;
            }
        }

        QualityStatistical.getInstance().startSendStatistical("", 1);
    }
}
