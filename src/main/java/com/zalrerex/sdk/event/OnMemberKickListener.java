/*
 * No-argument callback for the member being kicked from the room.
 */
package com.zalrerex.sdk.event;

public interface OnMemberKickListener {
    void onMemberKick();
}
