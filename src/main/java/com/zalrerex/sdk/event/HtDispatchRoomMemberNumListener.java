/*
 * Callback that receives the room's total member count as an int.
 */
package com.zalrerex.sdk.event;

/**
 * 房间人数监听
 */
public interface HtDispatchRoomMemberNumListener {
    void updateMemberTotal(int total);
}
