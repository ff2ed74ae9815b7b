/*
 * A composite drawable that holds a list of drawables and acts on them as one: drawing paints each
 * child in list order, and visibility changes reach every non-null child. The group is tagged with
 * the clear draw type, and it has no encoded form of its own.
 */
package com.zalrerex.whiteboard.drawable;

import android.graphics.Canvas;

import com.zalrerex.whiteboard.config.DrawType;

import java.util.List;

public class CDrawableGroup extends CDrawable {
    private List<CDrawable> drawables;

    public CDrawableGroup(List<CDrawable> drawables) {
        this.drawables = drawables;
        // Every group carries the clear code rather than the code of any of its children.
        setDrawType(DrawType.DRAW_CLEAR_MODE);
    }

    @Override
    public void decode(String str) throws IllegalArgumentException {

    }

    @Override
    public void draw(Canvas canvas) {
        // A null list leaves the canvas untouched.
        if (null == drawables) {
            return;
        }
        // Children are painted in list order, so later entries end up on top of earlier ones.
        for (int i = 0; i < drawables.size(); i++) {
            CDrawable cDrawable = drawables.get(i);
            cDrawable.draw(canvas);
        }
    }

    @Override
    public String encode() {
        return null;
    }

    @Override
    public void setIsShow(boolean b) {
        // The group's own flag is set first, so it is updated even when the list is null.
        super.setIsShow(b);
        if (null == drawables) {
            return;
        }
        for (CDrawable drawable : drawables) {
            if (null == drawable) continue;

            drawable.setIsShow(b);
        }
    }

    public List<CDrawable> getDrawablesList() {
        // Returns the group's own list reference, so changes made through it also change what the
        // group draws.
        if (drawables != null) {
            return drawables;
        } else {
            return null;
        }
    }
}
