/*
 * Drawing controls for a whiteboard: undo and redo, plus tool type, colour, stroke width and text
 * size.
 */
package com.zalrerex.whiteboard.presenter.draw;

/**
 * 白板绘制操作
 */
public interface IWhiteBoardOperator {
    void redoDrawable();

    void setDrawType(int drawType);

    void setPaintColor(int paintColor);

    void setStrokeWidth(int width);

    void setTextSize(int textSize);

    void undoDrawable();
}
