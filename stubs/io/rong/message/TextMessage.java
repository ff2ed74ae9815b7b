// Stand-in for the RongCloud IM SDK (cn.rongcloud.sdk:im_lib): a text message. Here it carries only its text,
// in the field "content" (the app reads that name from the message's Gson JSON).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }
}
