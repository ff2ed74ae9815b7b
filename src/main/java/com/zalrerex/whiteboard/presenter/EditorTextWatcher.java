/*
 * Copies the full text of an input into the presenter's editText after every change, replacing its
 * whole text each time; nothing happens while editText is null.
 */
package com.zalrerex.whiteboard.presenter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 把弹窗输入框中的文字同步到画布上的编辑框
 */
class EditorTextWatcher implements TextWatcher {
    final TextEditPresenter presenter;

    EditorTextWatcher(TextEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (presenter.editText != null) {
            presenter.editText.setText(s.toString());
        }
    }
}
