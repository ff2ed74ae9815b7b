/*
 * Holds the drawables shown on the canvas, plus undo and redo stacks inherited from
 * DrawableCanvasView. Every change goes through apply, which finds elements with indexOf, that is
 * equals: a shown element replaces its old copy in place or is appended, a hidden one is removed,
 * and a group is applied member by member. Local draws and erasures push onto undo and clear redo;
 * undo and redo flip an element's shown flag and apply it again.
 */
package com.zalrerex.whiteboard.view;

import android.content.Context;
import android.graphics.RectF;

import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CDrawableGroup;
import com.zalrerex.whiteboard.util.ClearHandler;

import java.util.List;

/**
 * 观看层: 显示、撤销、重做和擦除绘制元素
 */
public class WatchFabricView extends DrawableCanvasView {

    public WatchFabricView(Context context) {
        super(context);
    }

    /**
     * 按id更新绘制元素: 显示的替换或加入, 不显示的移除; 元素组逐个处理
     */
    private void apply(CDrawable drawable) {
        if (drawable instanceof CDrawableGroup) {
            for (CDrawable item : ((CDrawableGroup) drawable).getDrawablesList()) {
                apply(item);
            }
            return;
        }
        // A shown match keeps its old index, so stacking order is preserved.
        int pos = drawDataList.indexOf(drawable);
        if (pos >= 0) {
            drawDataList.remove(pos);
        }
        if (drawable.getIsShow()) {
            // E.g. [a,b,c]: hiding b gives [a,c]; showing b2, equal to b, gives [a,b2,c]; a new d
            // goes last.
            drawDataList.add(pos >= 0 ? pos : drawDataList.size(), drawable);
        }
    }

    /**
     * 本端绘制完成的元素, 可撤销
     */
    public void drawFabric(CDrawable drawable) {
        apply(drawable);
        undoList.add(drawable);
        redoList.clear();
        invalidate();
    }

    /**
     * 收到的元素(新增、更新或隐藏)
     */
    public void addFabricViewData(CDrawable drawable) {
        apply(drawable);
        invalidate();
    }

    public void setFabricViewData(List<CDrawable> drawables) {
        drawDataList.clear();
        // Replaces only the shown list; the undo and redo stacks are left as they were.
        drawDataList.addAll(drawables);
        invalidate();
    }

    public void setFabricViewData(List<CDrawable> drawables, List<CDrawable> undoDrawables, List<CDrawable> redoDrawables) {
        undoList.clear();
        redoList.clear();
        if (undoDrawables != null) {
            undoList.addAll(undoDrawables);
        }
        if (redoDrawables != null) {
            redoList.addAll(redoDrawables);
        }
        setFabricViewData(drawables);
    }

    public List<CDrawable> getDrawableList() {
        // Returns the live list, so a caller's changes alter what is drawn.
        return drawDataList;
    }

    /**
     * 橡皮擦: 隐藏与矩形相交的元素
     *
     * @return 被擦除的元素组, 没有时返回null
     */
    public CDrawableGroup clearFabric(RectF rect) {
        CDrawableGroup group = ClearHandler.clear(drawDataList, rect);
        if (group != null) {
            apply(group);
            // The erased group is pushed as a single undo step.
            undoList.add(group);
            redoList.clear();
            invalidate();
        }
        return group;
    }

    /**
     * 撤销最近一步: 画上的元素隐藏, 擦掉的元素恢复
     */
    public CDrawable undoDrawable() {
        return move(undoList, redoList);
    }

    /**
     * 重做最近撤销的一步
     */
    public CDrawable redoDrawable() {
        return move(redoList, undoList);
    }

    private CDrawable move(List<CDrawable> from, List<CDrawable> to) {
        if (from.isEmpty()) {
            return null;
        }
        // Takes the latest step, flips its shown flag and applies it again, so undoing a draw
        // hides it and redoing shows it; an empty stack returns null.
        CDrawable drawable = from.remove(from.size() - 1);
        drawable.setIsShow(!drawable.getIsShow());
        apply(drawable);
        to.add(drawable);
        invalidate();
        return drawable;
    }
}
