/*
 * Callback that receives each chat message already parsed into a ChatEntity.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.ChatEntity;

/**
 * 聊天消息监听
 */
public interface HtDispatchChatMessageListener {
    void receiveChatMessage(ChatEntity chatEntity);
}
