package com.zalrerex.sdk.event;

import org.json.JSONObject;

/**
 * 问答监听
 */
public interface HtDispatchQuestionListener {
    /**
     * 提问, 含进入房间时的问答列表
     */
    void receiveQuestion(JSONObject question);

    /**
     * 老师的回复
     */
    void receiveReply(JSONObject reply);
}
