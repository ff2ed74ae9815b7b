/*
 * Callback contract that receives the updated goods configuration as a list of
 * LifeConfig.GoodsBean entries.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.config.LifeConfig;

import java.util.List;

public interface OnGoodsUpdateListener {
    /**
     * 商品配置更新
     */
    void onGoodsUpdate(List<LifeConfig.GoodsBean> goodsList);
}
