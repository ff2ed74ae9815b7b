/*
 * Draws an axis-aligned rectangle by dragging. Touch-down creates a CRectangle. Each move past the
 * touch slop adds it to the first list and sets its bounds from the press point and the clamped
 * finger. Release saves the top-left and bottom-right corners in draw coordinates. Release uses
 * the bounds and current point from the last move, not the release position itself.
 */
package com.zalrerex.whiteboard.tool;

import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CRectangle;

import java.util.ArrayList;
import java.util.List;

/**矩形**/
public class RectangleTool extends DrawTool {

	protected CRectangle rect;
	protected float left;
	protected float top;
	protected float right;
	protected float bottom;
	protected PointF topLeft;
	protected PointF bottomRight;

	public RectangleTool(Paint paint) {
		super(paint);
	}

	@Override
	protected void startShape(MotionEvent event) {
		points = new ArrayList<PointF>();
		rect = new CRectangle();
		rect.setIsClear(true);
		initDrawable(rect, event);
	}

	@Override
	public boolean onTouchEvent(List<CDrawable> drawableList, List<CDrawable> originalDrawList, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startShape(event);
			drawing = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isWithinSlop(lastX, lastY, event.getX(), event.getY())) {
				drawing = false;
				break;
			}
			drawing = true;
			addDrawable(drawableList, rect);
			clampToView(event);
			updateRectBounds();

			if (rect != null) {
				rect.setRectangleCoords(toDrawCoord(left), toDrawCoord(top), toDrawCoord(right), toDrawCoord(bottom));
			}
			break;
		case MotionEvent.ACTION_UP:
			// 使用最后一次移动时已限制在画板内的当前点
			if (isWithinSlop(lastX, lastY, currentX, currentY)) {
				drawing = false;
				break;
			}
			drawing = true;
			topLeft = new PointF(toDrawCoord(left), toDrawCoord(top));
			bottomRight = new PointF(toDrawCoord(right), toDrawCoord(bottom));
			finish();
			break;
		default:
			break;
		}
		return drawing;
	}

	// 根据起点和当前点计算矩形边界
	protected void updateRectBounds() {
		// For example, a press at (30, 90) with the finger at (70, 20) gives left 30, right 70,
		// top 20 and bottom 90.
		left = Math.min(lastX, currentX);
		right = Math.max(lastX, currentX);
		top = Math.min(lastY, currentY);
		bottom = Math.max(lastY, currentY);
	}

	protected void finish() {
		// 添加两个点，矩形是由两个点画一个矩形
		points.add(topLeft);
		points.add(bottomRight);
		rect.setPointList(points);

		// Cleared after the corners are stored, so later moves skip both the add and the
		// null-guarded bounds update.
		rect = null;
	}

	@Override
	protected String getTag() {
		return "r";
	}
}
