/*
 * Binds three socket events to chat listeners and sends group and private messages. Incoming group
 * and private payloads are parsed into ChatEntity with Gson, while deletions pass only the message
 * id. Outgoing messages go through send, which reads the acknowledgement: code 0 means success,
 * with the data object parsed as the sent chat, and anything else means failure, with its msg.
 * destroy removes the same receiver instances and clears the listeners.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.google.gson.Gson;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.OnChatPrivateMessageListener;
import com.zalrerex.sdk.event.OnDeleteChatMessageListener;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.socket.SocketManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import io.socket.emitter.Emitter;

/**
 * 聊天: 群聊、私聊和被删除的消息
 */
public class ChatPresenterImpl implements IPresenter {
    private final SocketManager socketManager;
    private HtDispatchChatMessageListener chatListener;
    private OnChatPrivateMessageListener privateListener;
    private OnDeleteChatMessageListener deleteListener;

    /**
     * The receivers are fields so that destroy can pass the same instances to off.
     */
    private final Emitter.Listener chatReceiver = args -> {
        if (chatListener != null) {
            chatListener.receiveChatMessage(toChat(SocketManager.argsOf(args)));
        }
    };
    private final Emitter.Listener privateReceiver = args -> {
        if (privateListener != null) {
            privateListener.onReceiveChatPrivate(toChat(SocketManager.argsOf(args)));
        }
    };
    private final Emitter.Listener deleteReceiver = args -> {
        if (deleteListener != null) {
            deleteListener.onDeleteChatMessage(SocketManager.argsOf(args).optString("id"));
        }
    };

    public ChatPresenterImpl(Context context) {
        socketManager = SocketManager.getInstance();
        socketManager.on("chat:send", chatReceiver);
        socketManager.on("chat:private", privateReceiver);
        socketManager.on("chat:del", deleteReceiver);
    }

    private static ChatEntity toChat(JSONObject json) {
        // Goes through a string so that Gson maps the JSON fields by name.
        return new Gson().fromJson(json.toString(), ChatEntity.class);
    }

    /**
     * 进入房间时的聊天记录
     */
    public void dispatchChatList(List<ChatEntity> chatList) {
        // Without a listener the history is dropped, not kept for later.
        if (chatList == null || chatListener == null) {
            return;
        }
        for (ChatEntity chat : chatList) {
            chatListener.receiveChatMessage(chat);
        }
    }

    public void sendMessage(String msg, Callback callback) {
        // No echo: the sent message reaches only the callback.
        sendMessage(msg, false, callback);
    }

    /**
     * @param echo 发送成功后是否也交给聊天监听显示
     */
    public void sendMessage(String msg, final boolean echo, final Callback<ChatEntity> callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("content", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("chat:send", data, new Callback<ChatEntity>() {
            @Override
            public void success(ChatEntity chat) {
                // With echo, the acknowledged chat goes to the chat listener first and then to the
                // callback.
                if (echo && chatListener != null) {
                    chatListener.receiveChatMessage(chat);
                }
                if (callback != null) callback.success(chat);
            }

            @Override
            public void failed(String failed) {
                if (callback != null) callback.failed(failed);
            }
        });
    }

    /**
     * 私聊
     *
     * @param xid 对方
     */
    public void sendChatPrivate(int xid, String msg, Callback<ChatEntity> callback) {
        JSONObject data = new JSONObject();
        try {
            // Payload: "to" holds the recipient's user id and "content" holds the text.
            data.put("to", xid);
            data.put("content", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("chat:private", data, callback);
    }

    private void send(String event, JSONObject data, final Callback<ChatEntity> callback) {
        socketManager.emit(event, data, args -> {
            JSONObject result = SocketManager.ackOf(args);
            // A missing code reads as -1 and counts as failure. For example, {code:0,data:{...}}
            // calls success with the parsed data, while {code:3,msg:"x"} calls failed("x").
            if (result.optInt("code", -1) == 0) {
                if (callback != null) callback.success(toChat(result.optJSONObject("data")));
            } else if (callback != null) {
                callback.failed(result.optString("msg"));
            }
        });
    }

    public void setOnDispatchChatListener(HtDispatchChatMessageListener listener) {
        chatListener = listener;
    }

    public void setOnChatPrivateMessageListener(OnChatPrivateMessageListener listener) {
        privateListener = listener;
    }

    public void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener) {
        deleteListener = listener;
    }

    @Override
    public void destroy() {
        // Pairs with the three on calls in the constructor.
        socketManager.off("chat:send", chatReceiver);
        socketManager.off("chat:private", privateReceiver);
        socketManager.off("chat:del", deleteReceiver);
        // With the listener cleared, a late acknowledgement for an echoed send no longer shows the
        // chat, though its callback still runs.
        chatListener = null;
        privateListener = null;
        deleteListener = null;
    }
}
