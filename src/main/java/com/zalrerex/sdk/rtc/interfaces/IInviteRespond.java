package com.zalrerex.sdk.rtc.interfaces;

import com.zalrerex.sdk.event.Callback;

/**
 * 回应上讲台的邀请
 */
public interface IInviteRespond {
    /**
     * 接受邀请
     *
     * @param xid 被邀请用户的xid
     */
    void respondInvite(String xid, Callback callback);
}
