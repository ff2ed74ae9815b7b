/*
 * Callback contract invoked with the User record when another member joins.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.User;

public interface OnMemberJoinListener {
    /**
     * 其它成员加入时
     * @param member
     */
    void OnMemberJoinOther(User member);
}
