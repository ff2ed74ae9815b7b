/*
 * Callback contract for exam events: one method receives an exam push, the other receives the push
 * that ends an exam.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.ExaminationEndInfo;
import com.zalrerex.sdk.module.ExaminationPushInfo;

public interface ExaminationListener {
    /**
     * 收到考试推送
     */
    void onExaminationPush(ExaminationPushInfo examinationPushInfo);

    /**
     * 收到考试结束的推送
     */
    void onExaminationEnd(ExaminationEndInfo examinationEndInfo);
}
