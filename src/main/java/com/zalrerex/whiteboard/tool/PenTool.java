/*
 * Records freehand strokes. Each move past the slop around the press adds a quadratic curve
 * through the previous touch point. On release, a final line is added unless the stroke left the
 * board, and the path's point data is converted into an M/C/L token list. After a move leaves the
 * board, the path gets one clamped line to the edge and later moves add no more to it.
 */
package com.zalrerex.whiteboard.tool;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 画笔绘制类型
 */
public class PenTool extends DrawTool {

	private CPath path;
	private boolean enabled = true;
	private ArrayList<String> segments;
	//是否超越边界，一旦超越之后，将不在绘制，结束接笔迹
	private boolean outOfBounds;

	public PenTool(Paint paint) {
		super(paint);
	}

	public boolean onTouchEvent(List<CDrawable> drawableList, List<CDrawable> originalDrawList, MotionEvent event) {
		int action = event.getAction();
		// 多点触碰
		int actionCode = action & MotionEvent.ACTION_MASK;
		// These locals shadow the inherited currentX/currentY. Only the release case and
		// clampToView write the fields that finish reads.
		float currentX = event.getX();
		float currentY = event.getY();

		switch (actionCode) {
		case MotionEvent.ACTION_DOWN:
			startShape(event);
			drawing = false;
			break;
		case MotionEvent.ACTION_MOVE:
			//判断移动到的当前点和按下的点是否在同一个位置(在阀值的范围内)，如果位置不变，则不会进行绘制，避免出现一个跟点，大小等于画笔大小
			if (isWithinSlop(downX, downY, currentX, currentY)) {
				drawing = false;
				break;
			}
			if (path != null) {
				drawing = true;
				addDrawable(drawableList, path);//将path加入到数据列表中
				if (currentX <= 0 || currentX >= WBConfig.fabricViewWidth || currentY <= 0 || currentY > WBConfig.fabricViewHeight) {
					if (!outOfBounds) {
						clampToView(event);
						path.lineTo(toDrawCoord(this.currentX), toDrawCoord(this.currentY));
					}
					outOfBounds = true;
				} else if (!outOfBounds) {
					// The control point is the previous touch and the end is the midpoint, so
					// going from (10, 10) to (20, 30) the curve ends at (15, 20) before scaling.
					path.quadTo(toDrawCoord(lastX), toDrawCoord(lastY), toDrawCoord((lastX + currentX) / 2), toDrawCoord((lastY + currentY) / 2));
				}
				lastX = currentX;
				lastY = currentY;
			}
			break;
		case MotionEvent.ACTION_UP:
			this.currentX = currentX;
			this.currentY = currentY;
			//如果此次滑动的开始点和结束点在阀值范围内，且笔迹区域过小，则认为无效
			if (isWithinSlop(downX, downY, this.currentX, this.currentY)) {
				// A release within slop of the press is dropped only if the path also reports
				// rectIsLessTouch; otherwise it is finished.
				if (path != null && path.rectIsLessTouch()) {
					drawing = false;
					break;
				}
			}
			finish();
			drawing = true;
			break;
		default:
			break;
		}

		return drawing;
	}

	/**
	 * 初始化画笔和路径，并设置绘图起点
	 * 
	 * @param event
	 */
	protected void startShape(MotionEvent event) {
		outOfBounds = false;
		path = new CPath();
		path.setIsClear(true);
		initDrawable(path, event);
		path.moveTo(toDrawCoord(downX), toDrawCoord(downY));
	}

	/**
	 * 结束绘制，并将笔迹添加到白板中
	 */
	protected void finish() {
		if (path == null) {
			return;
		}
		if (!outOfBounds) {
			path.lineTo(toDrawCoord(currentX), toDrawCoord(currentY));
		}
		path.setDrawList(buildPathData(path.getOriginalDrawList()));

		path = null;
	}

	/**
	 * 将pathData格式处理成以M、C、L指令分隔的数据结构
	 * 
	 * @param data
	 * @return
	 */
	private List<String> buildPathData(List<String> data) {
		// Null or empty input returns null, not an empty list.
		if (data == null || data.size() == 0) {
			return null;
		}
		// Each entry is a comma-separated list of numbers: the first entry gives M with two
		// values, the last gives L with two, and the rest give C with four. For example, "1,2",
		// "3,4,5,6", "7,8" becomes M,1.0,2.0,C,3.0,4.0,5.0,6.0,L,7.0,8.0, which is then split into
		// tokens. A middle entry with fewer than four values throws
		// ArrayIndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.size(); i++) {
			String cdata = data.get(i);
			String[] pData = cdata.split(",");
			if (i == 0) {
				sb.append(new StringBuilder().append("M,").append(Float.parseFloat(pData[0])).append(",").append(Float.parseFloat(pData[1])).toString());
			} else if (i == data.size() - 1) {// 判断是否最后一个点
				sb.append(",L,").append(Float.parseFloat(pData[0])).append(",").append(Float.parseFloat(pData[1]));
			} else {
				sb.append(",C,").append(Float.parseFloat(pData[0])).append(",").append(Float.parseFloat(pData[1])).append(",").append(Float.parseFloat(pData[2])).append(",")
						.append(Float.parseFloat(pData[3]));
			}
		}

		return Arrays.asList(sb.toString().split(","));
	}

	@Override
	protected String getTag() {
		return "d";
	}
}
