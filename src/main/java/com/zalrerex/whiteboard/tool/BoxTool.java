/*
 * Behaves like RectangleTool, except that finishing a drag records no corner points.
 */
package com.zalrerex.whiteboard.tool;

import android.graphics.Paint;

/**盒子**/
public class BoxTool extends RectangleTool {

	public BoxTool(Paint paint) {
		super(paint);
	}

	@Override
	protected void finish() {
		// 盒子结束时不保存点数据
	}

}
