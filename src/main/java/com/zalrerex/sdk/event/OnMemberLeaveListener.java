/*
 * Callback contract invoked with the User record of a member leaving the room.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.User;

public interface OnMemberLeaveListener {
    /**
     * 成员退出房间
     *
     * @param member
     */
    void onMemberLeave(User member);
}
