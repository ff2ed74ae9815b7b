/*
 * Draws a circle by dragging out its bounding box. Touch-down creates a CCircle, and each move
 * past the touch slop adds it to the first list. Each such move also sets its box from the press
 * point and the clamped finger. Lifting stores the box's two corners on the shape. The box saved
 * on release is the one from the last move, because the release position itself is neither clamped
 * nor applied.
 */
package com.zalrerex.whiteboard.tool;

import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalrerex.whiteboard.drawable.CCircle;
import com.zalrerex.whiteboard.drawable.CDrawable;

import java.util.ArrayList;
import java.util.List;

/** 圆的绘制 **/
public class CircleTool extends DrawTool {

	private CCircle circle;
	float minX;
	float minY;
	float maxX;
	float maxY;

	public CircleTool(Paint paint) {
		super(paint);
	}

	@Override
	public boolean onTouchEvent(List<CDrawable> originalDrawList, List<CDrawable> drawList, MotionEvent event) {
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
			addDrawable(originalDrawList, circle);
			clampToView(event);
			updateCircleBounds();

			circle.setRectangleCoords(toDrawCoord(minX), toDrawCoord(minY), toDrawCoord(maxX), toDrawCoord(maxY));
			break;
		case MotionEvent.ACTION_UP:
			currentX = event.getX();
			currentY = event.getY();
			if (isWithinSlop(lastX, lastY, currentX, currentY)) {
				drawing = false;
				break;
			}
			drawing = true;
			finish();
			break;
		default:
			break;
		}
		return drawing;
	}

	// 根据起点和当前点计算外接矩形
	private void updateCircleBounds() {
		// Orders the two points on each axis, so a press at (100, 50) dragged to (40, 80) gives
		// min (40, 50) and max (100, 80).
		minX = lastX > currentX ? currentX : lastX;
		maxX = lastX > currentX ? lastX : currentX;
		minY = lastY > currentY ? currentY : lastY;
		maxY = lastY > currentY ? lastY : currentY;
	}

	protected void finish() {
		// 保存外接矩形的左上角和右下角
		points.add(new PointF(toDrawCoord(minX), toDrawCoord(minY)));
		points.add(new PointF(toDrawCoord(maxX), toDrawCoord(maxY)));

		circle.setPointList(points);

		// Cleared so a later gesture starts from the new shape that startShape creates.
		circle = null;
	}

	protected void startShape(MotionEvent event) {
		circle = new CCircle();
		circle.setIsClear(true);
		initDrawable(circle, event);
		points = new ArrayList<>();
	}

	@Override
	protected String getTag() {
		return "c";
	}
}
