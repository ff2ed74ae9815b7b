/*
 * Builds an arrow from one touch gesture. Touch-down creates a CArrow anchored at the press point.
 * Each move past the touch slop adds it to the first list and extends it to the clamped finger
 * position. Lifting records the start and end points on it. Moves and releases within slop of the
 * start draw nothing.
 */
package com.zalrerex.whiteboard.tool;

import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalrerex.whiteboard.drawable.CArrow;
import com.zalrerex.whiteboard.drawable.CDrawable;

import java.util.ArrayList;
import java.util.List;

/**箭头**/
public class ArrowTool extends DrawTool {

	private CArrow arrow;

	public ArrowTool(Paint paint) {
		super(paint);
	}

	/**
	 * Returns true only once the finger has left the slop around the start. Cancel returns false
	 * and leaves the shape as it is.
	 */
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
				addDrawable(drawableList, arrow);
				clampToView(event);
				arrow.lineTo(toDrawCoord(currentX), toDrawCoord(currentY));
				drawing = true;
				break;
			case MotionEvent.ACTION_UP:
				clampToView(event);
				if (isWithinSlop(lastX, lastY, currentX, currentY)) {
					drawing = false;
					break;
				}
				drawing = true;
				finish();
				// Cleared so the next gesture begins from the fresh CArrow that startShape makes.
				arrow = null;
				break;
			case MotionEvent.ACTION_CANCEL:
				return false;
			default:
				break;
		}
		return drawing;
	}

	protected void startShape(MotionEvent event) {
		arrow = new CArrow();
		arrow.setIsClear(true);
		initDrawable(arrow, event);
		arrow.moveTo(toDrawCoord(lastX), toDrawCoord(lastY));
		points = new ArrayList<>();
		points.add(new PointF(toDrawCoord(lastX), toDrawCoord(lastY)));
	}

	protected void finish() {
		//使用当前坐标数据
		PointF currentPoint = new PointF(toDrawCoord(currentX), toDrawCoord(currentY));
		points.add(currentPoint);
		arrow.setPointList(points);
	}

	@Override
	protected String getTag() {
		return "a";
	}
}
