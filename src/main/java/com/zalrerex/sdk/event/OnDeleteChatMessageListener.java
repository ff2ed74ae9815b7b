/*
 * Callback contract invoked with the id of a chat message to delete.
 */
package com.zalrerex.sdk.event;

public interface OnDeleteChatMessageListener {
    /**
     * 删除消息
     * @param msgId
     */
    void onDeleteChatMessage(String msgId);
}
