/*
 * Draws dashed straight lines with LineTool's touch handling. It swaps in a CDottedLine at
 * touch-down and uses its own id tag.
 */
package com.zalrerex.whiteboard.tool;

import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalrerex.whiteboard.drawable.CDottedLine;

import java.util.ArrayList;

/**虚线**/
public class DottedLineTool extends LineTool {

	public DottedLineTool(Paint paint) {
		super(paint);
	}

	@Override
	protected void startShape(MotionEvent event) {
		// Assigned to LineTool's CLine field, so CDottedLine is a CLine and gets the same reset,
		// moveTo and lineTo calls during moves.
		line = new CDottedLine();
		line.setIsClear(true);
		initDrawable(line, event);
		line.moveTo(lastX, lastY);
		points = new ArrayList<>();
		coords = new ArrayList<>();
		points.add(new PointF(toDrawCoord(lastX), toDrawCoord(lastY)));
		coords.add(String.valueOf(toDrawCoord(lastX)));
		coords.add(String.valueOf(toDrawCoord(lastY)));
	}

	@Override
	protected String getTag() {
		return "d";
	}
}
