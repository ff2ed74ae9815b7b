/*
 * Receives a flag that tells whether an undo is possible now.
 */
package com.zalrerex.whiteboard.listener;

/**
 * 可撤销状态监听
 */
public interface OnUndoableEditListener {
    void onUndoableChange(boolean undoable);
}
