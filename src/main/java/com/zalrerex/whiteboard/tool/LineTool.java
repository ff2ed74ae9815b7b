/*
 * Draws a straight line from press to release. Touch-down creates a CLine at the press point. Each
 * move past the touch slop adds it to the first list and redraws it as one segment to the clamped
 * finger. Lifting records both endpoints. The path itself is drawn in screen coordinates, while
 * points and coords hold scaled, rounded values, with coords storing them as x, y strings in
 * order.
 */
package com.zalrerex.whiteboard.tool;

import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CLine;

import java.util.ArrayList;
import java.util.List;

/**直线绘制工具**/
public class LineTool extends DrawTool {

	protected CLine line;
	protected ArrayList<String> coords;

	public LineTool(Paint paint) {
		super(paint);
	}

	public boolean onTouchEvent(List<CDrawable> originalDrawList, List<CDrawable> drawList, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN://达到起始点，调用初始化直线
				startShape(event);
				drawing = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isWithinSlop(lastX, lastY, event.getX(), event.getY())) {
					drawing = false;
					break;
				}
				drawing = true;
				addDrawable(originalDrawList, line);
				clampToView(event);
				if (line != null) {
					// Reset before redrawing so the line stays a single segment instead of gaining
					// one segment per move.
					line.reset();
					line.moveTo(lastX, lastY);
					line.lineTo(currentX, currentY);
				}
				break;
			case MotionEvent.ACTION_UP:
				clampToView(event);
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

	protected void startShape(MotionEvent event) {
		line = new CLine();
		line.setIsClear(true);
		initDrawable(line, event);
		line.moveTo(lastX, lastY);
		points = new ArrayList<>();
		coords = new ArrayList<>();
		points.add(new PointF(toDrawCoord(lastX), toDrawCoord(lastY)));
		coords.add(String.valueOf(toDrawCoord(lastX)));
		coords.add(String.valueOf(toDrawCoord(lastY)));
	}

	protected void finish() {
		PointF currentPoint = new PointF(toDrawCoord(currentX), toDrawCoord(currentY));
		points.add(currentPoint);
		coords.add(String.valueOf(toDrawCoord(currentX)));
		coords.add(String.valueOf(toDrawCoord(currentY)));
		line.setPointList(points);
		// Cleared after release, so a later move passes null, which addDrawable and the null check
		// skip.
		line = null;
	}

	@Override
	protected String getTag() {
		return "l";
	}
}
