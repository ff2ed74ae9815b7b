/*
 * A dialog pinned to the bottom of the window for typing chat messages. It keeps the draft in
 * messageCotent, which is seeded from the constructor, updated on every edit and put back into the
 * field each time the dialog starts, so text survives closing and reopening the same dialog. The
 * send button passes trimmed, non-empty text to OnTextSendListener, clears the field and closes.
 * The expression button closes and then notifies OnExpressionListener.
 */
package com.example.yichengxuetang.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.example.yichengxuetang.R;

/**
 * 直播间底部的聊天输入框: 发送非空的文字, 或切到表情面板
 */
public class InputEditDialog extends Dialog {
    /** 正在输入的文字 */
    public String messageCotent = "";
    private OnTextSendListener mOnTextSendListener;
    private OnExpressionListener mExpressionListener;
    private EditText et_input;

    public InputEditDialog(@NonNull Context context, int theme, String content) {
        super(context, theme);
        messageCotent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_edit);
        getWindow().setGravity(Gravity.BOTTOM);
        et_input = findViewById(R.id.et_input);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the draft current so onStart can restore it.
                messageCotent = s.toString();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String msg = et_input.getText().toString().trim();
            // Whitespace-only input counts as empty, so the dialog stays open and shows a toast.
            if (msg.isEmpty()) {
                ToastUtils.showShort(getContext(), "请输入内容");
                return;
            }
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // Cleared before dismiss, so the watcher empties messageCotent and the next open
            // starts blank.
            et_input.setText("");
            dismiss();
        });
        findViewById(R.id.iv_input_expression).setOnClickListener(v -> {
            // Dismissed before the listener runs, so the listener can show other UI without this
            // dialog on top.
            dismiss();
            if (mExpressionListener != null) {
                mExpressionListener.onExpression();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // et_input is set in onCreate, which runs before onStart, so it is not null here.
        et_input.setText(messageCotent);
        et_input.requestFocus();
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    public void setmExpressionListener(OnExpressionListener listener) {
        mExpressionListener = listener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public interface OnExpressionListener {
        void onExpression();
    }
}
