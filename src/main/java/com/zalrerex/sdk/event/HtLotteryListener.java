/*
 * Lottery callbacks: start carries no data, while stop carries the result as a JSONObject.
 */
package com.zalrerex.sdk.event;

import org.json.JSONObject;

/**
 * 抽奖监听
 */
public interface HtLotteryListener {
    void lotteryStart();

    /**
     * 抽奖结束, 附中奖名单
     */
    void lotteryStop(JSONObject result);
}
