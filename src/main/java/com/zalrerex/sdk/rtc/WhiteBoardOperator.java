/*
 * Null-tolerant wrapper that passes each whiteboard drawing command, for both settings and
 * undo/redo, to a wrapped operator. Every call silently does nothing when no delegate was given.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.whiteboard.presenter.draw.IWhiteBoardOperator;

public class WhiteBoardOperator implements IWhiteBoardOperator {

    /**
     * May be null and is not reassigned in this class, so the constructor argument decides once
     * whether commands take effect.
     */
    private IWhiteBoardOperator delegate;

    public WhiteBoardOperator(IWhiteBoardOperator delegate) {
        this.delegate = delegate;
    }

    @Override
    public void redoDrawable() {
        if (delegate == null)
            return;

        delegate.redoDrawable();
    }

    @Override
    public void setDrawType(int drawType) {
        if (delegate == null)
            return;

        // Setting values pass through unchanged; any range checking is left to the delegate.
        delegate.setDrawType(drawType);
    }

    @Override
    public void setPaintColor(int paintColor) {
        if (delegate == null)
            return;

        delegate.setPaintColor(paintColor);
    }

    @Override
    public void setStrokeWidth(int width) {
        if (delegate == null)
            return;

        delegate.setStrokeWidth(width);
    }

    @Override
    public void setTextSize(int textSize) {
        if (delegate == null)
            return;

        delegate.setTextSize(textSize);
    }

    @Override
    public void undoDrawable() {
        if (delegate == null)
            return;

        delegate.undoDrawable();
    }
}
