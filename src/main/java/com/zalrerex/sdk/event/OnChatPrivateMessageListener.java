/*
 * Callback contract that hands each received private chat message to the implementer as a
 * ChatEntity.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.ChatEntity;

public interface OnChatPrivateMessageListener {

    /**
     * 收到消息
     *
     * @param chat 聊天模型
     */
    void onReceiveChatPrivate(ChatEntity chat);
}
