/*
 * Turns touch gestures into text-editor actions by writing shared state on TextEditPresenter.
 * Touch-down stores the last touch point. A long press on existing text starts a drag, loads that
 * text into the editor and places it there, and movement then drags the editor. Lifting the finger
 * ends the gesture: after a drag it commits the text, and after a plain tap it switches between
 * committing the text and opening the editor, flipping isEditingMode each time.
 */
package com.zalrerex.whiteboard.presenter;

import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;

import com.zalrerex.whiteboard.drawable.CText;
import com.zalrerex.whiteboard.util.TouchGestureDetector;

class EditorGestureListener extends TouchGestureDetector.OnTouchGestureListener {
    final TextEditPresenter presenter;

    EditorGestureListener(TextEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        presenter.lastTouchX = e.getX();
        presenter.lastTouchY = e.getY();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        CText findText = presenter.findTextAt(e);
        if(findText != null){
            presenter.isDragging = true;
            presenter.loadTextIntoEditor(findText);
            // The text's stored coordinates are scaled, so they are converted to pixels before the
            // editor is placed.
            presenter.textX = presenter.scaleToPx(findText.getXcoords());
            presenter.textY = presenter.scaleToPx(findText.getYcoords());

            presenter.highlightEditor();
        }
        super.onLongPress(e);
    }

    @Override
    public boolean onMove(MotionEvent event) {
        presenter.dragEditor(event.getX(), event.getY());
        return false;
    }

    @Override
    public void onScrollBegin(MotionEvent e) {
        super.onScrollBegin(e);
    }

    @Override
    public void onScrollEnd(MotionEvent event) {
        presenter.isDragging = false;
        super.onScrollEnd(event);
    }

    @Override
    public void onUpOrCancel(MotionEvent e) {
        presenter.hideEditor();
        if (presenter.isDragging) {
            // View.setForeground exists only from API 23, so older devices reset the background
            // instead to remove the highlight.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                presenter.editText.setForeground(null);
            }else{
                presenter.editText.setBackgroundColor(Color.TRANSPARENT);
            }
            presenter.commitText();
        } else {
            // A tap while editing commits the text. Otherwise the editor opens on the text that
            // was hit, or at the tap point when no text is there.
            if(presenter.isEditingMode){
                presenter.commitText();
            }else{
                CText findText = presenter.findTextAt(e);
                if(findText == null) {
                    presenter.showEditorAt((int) e.getX(), (int) e.getY());
                }else{
                    presenter.showEditorForText(findText);
                }
            }
            presenter.isEditingMode = !presenter.isEditingMode;
        }
        // Reset on every lift, so the next gesture starts out as a tap unless a new long press
        // starts a drag.
        presenter.isDragging = false;
    }
}
