package com.zalrerex.sdk.rtc.interfaces;

import android.view.View;

import com.zalrerex.sdk.rtc.entity.RtcUserEntity;

/**
 * 连麦成员回调
 */
public interface OnRtcMemberListener {
    /**
     * 当某人上麦时，该回调会被调用
     *
     * @param user
     */
    void onUp(RtcUserEntity user, View window);
    /**
     * 当某人状态发生变化时,该回调会被调用
     *
     * @param user
     */
    void onUpdate(RtcUserEntity user, View window);

    /**
     * 当某人下麦时，该回调会被调用
     *
     * @param user 下麦的人
     */
    void onDown(RtcUserEntity user);

    /**
     * 当前用户被踢出
     */
    void onKick(RtcUserEntity user);

    /**
     * 用户下线
     *
     * @param type 下线类型
     */
    void onOffline(RtcUserEntity user, int type);

    /**
     * 教师邀请学员上麦
     */
    void onInvite();

    /**
     * 老师 取消邀请此学员上麦
     */
    void onInviteCancel();

    /**
     * 管理员拒绝上麦申请
     */
    void rejectApply();
}
