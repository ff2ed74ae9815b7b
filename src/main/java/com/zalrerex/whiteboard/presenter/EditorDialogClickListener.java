/*
 * Closes the text dialog when its backdrop layout is clicked. It hides the layout, removes the
 * inline editor and keyboard, commits the inline editor's text to the canvas, then dismisses the
 * dialog.
 */
package com.zalrerex.whiteboard.presenter;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

class EditorDialogClickListener implements View.OnClickListener{
    final Dialog dialog;
    final FrameLayout layout;
    final TextEditPresenter presenter;

    EditorDialogClickListener(TextEditPresenter presenter, FrameLayout layout, Dialog dialog) {
        this.presenter = presenter;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        presenter.hideEditor();
        presenter.commitText();
        dialog.dismiss();
    }
}
