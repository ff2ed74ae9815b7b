/*
 * Callback contract that receives the updated pop-up switch settings from the global LifeConfig
 * section.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.config.LifeConfig;

public interface OnPopupConfigListener {
    /**
     * 弹幕配置更新
     */
    void onPopupConfigUpdate(LifeConfig.GlobalBean.SwitchBean.PopUpBean popUpBean);
}
