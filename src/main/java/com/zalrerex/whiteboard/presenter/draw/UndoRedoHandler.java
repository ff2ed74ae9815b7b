/*
 * Tracks whether undo and redo are currently available and calls the matching listener only when a
 * flag actually changes. Both flags start false; reset() clears them without notifying anyone, and
 * release() also drops both listeners.
 */
package com.zalrerex.whiteboard.presenter.draw;

import com.zalrerex.whiteboard.listener.OnRedoableEditListener;
import com.zalrerex.whiteboard.listener.OnUndoableEditListener;

/**
 * 撤销/重做状态处理
 */
public class UndoRedoHandler {
    private OnRedoableEditListener redoableEditListener;
    private OnUndoableEditListener undoableEditListener;
    /**
     * Last state passed to updateRedoStatus; a new state equal to it is ignored.
     */
    private boolean redoStatus = false;//重做状态
    private boolean undoStatus = false;//撤销状态

    public OnRedoableEditListener getOnRedoableEditListener() {
        return redoableEditListener;
    }

    public OnUndoableEditListener getOnUndoableEditListener() {
        return undoableEditListener;
    }

    public void release() {
        undoableEditListener = null;
        redoableEditListener = null;
        redoStatus = false;
        undoStatus = false;
    }

    /**
     * Clears both flags without calling listeners, so the next update to true notifies again even
     * if listeners were last told true.
     */
    public void reset() {
        redoStatus = false;
        undoStatus = false;
    }

    public void setOnRedoableEditListener(OnRedoableEditListener redoableEditListener) {
        this.redoableEditListener = redoableEditListener;
    }

    public void setOnUndoableEditListener(OnUndoableEditListener undoableEditListener) {
        this.undoableEditListener = undoableEditListener;
    }

    public void updateRedoStatus(boolean state) {
        // For example, calling updateRedoStatus(true) twice notifies only once.
        if(redoStatus == state){
            return;
        }
        redoStatus = state;
        // The flag is stored even when no listener is set, so a listener added later is not told
        // the current state.
        if (redoableEditListener != null) {
            redoableEditListener.onRedoableChange(state);
        }
    }

    public void updateUndoStatus(boolean state) {
        if(undoStatus == state){
            return;
        }
        undoStatus = state;
        if (undoableEditListener != null) {
            undoableEditListener.onUndoableChange(state);
        }
    }
}
