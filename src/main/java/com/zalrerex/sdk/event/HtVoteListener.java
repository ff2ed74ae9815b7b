/*
 * Vote callbacks; both start and stop deliver raw JSONObject payloads.
 */
package com.zalrerex.sdk.event;

import org.json.JSONObject;

/**
 * 投票监听
 */
public interface HtVoteListener {
    void voteStart(JSONObject vote);

    /**
     * 投票结束, 附各选项票数
     */
    void voteStop(JSONObject result);
}
