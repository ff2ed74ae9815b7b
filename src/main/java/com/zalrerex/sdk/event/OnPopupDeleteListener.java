/*
 * Callback contract invoked with a PopupItem when that item is deleted.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.PopupItem;

public interface OnPopupDeleteListener {
    void onPopupDeleteListener(PopupItem item);
}
