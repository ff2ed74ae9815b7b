/*
 * Outcome of switching the network route: success, or an error with a message.
 */
package com.zalrerex.sdk.event;

public interface OnSetNetworkCallback {
    void onSwitchSuccess();

    void onSwitchError(String msg);
}
