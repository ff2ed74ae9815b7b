/*
 * No-argument callback for being forced out by a login elsewhere.
 */
package com.zalrerex.sdk.event;

public interface OnMemberForceoutListener {
    void OnMemberForceout();
}
