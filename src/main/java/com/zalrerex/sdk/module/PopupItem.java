/*
 * Copies each of the six values of a LifeConfig.PopUpBean into public fields at construction, so
 * later reassignments on the bean are not seen here.
 */
package com.zalrerex.sdk.module;

import com.zalrerex.sdk.config.LifeConfig;

/**
 * 已投放的悬浮信息
 */
public class PopupItem {
    public String uuid;
    public String title;
    public String img;
    public String url;
    public int type;
    public int duration;

    public PopupItem(LifeConfig.PopUpBean bean) {
        uuid = bean.uuid;
        title = bean.title;
        img = bean.img;
        url = bean.url;
        type = bean.type;
        duration = bean.duration;
    }
}
