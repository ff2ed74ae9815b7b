/*
 * Receives a flag that tells whether a redo is possible now.
 */
package com.zalrerex.whiteboard.listener;

/**
 * 可重做状态监听
 */
public interface OnRedoableEditListener {
    void onRedoableChange(boolean redoable);
}
