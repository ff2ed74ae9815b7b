/*
 * Routes the presenter's delayed handler messages; only the show-keyboard code acts, and returning
 * false leaves the message unconsumed.
 */
package com.zalrerex.whiteboard.presenter;

import android.os.Handler;
import android.os.Message;

class EditorMessageCallback implements Handler.Callback {
    final TextEditPresenter presenter;

    EditorMessageCallback(TextEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 显示软键盘消息
        if (msg.what == TextEditPresenter.MSG_SHOW_KEYBOARD) {
            presenter.showKeyboard();
        }
        return false;
    }
}
