/*
 * Callback contract invoked with a PopupItem when one is put.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.PopupItem;

public interface OnPopupPutListener {
    void onPopupPut(PopupItem popupItem);
}
