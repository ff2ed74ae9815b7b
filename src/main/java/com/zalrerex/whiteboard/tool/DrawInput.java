package com.zalrerex.whiteboard.tool;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.zalrerex.whiteboard.drawable.CDrawable;

import java.util.List;

/**
 * Input for one drawing tool. onTouchEvent returns true once the gesture has moved past the touch
 * slop and is drawing.
 */
public interface DrawInput {

	/**
	 * 绘制时的比例缩放
	 * @param scaleRatio
	 */
	void setScaleRatio(float scaleRatio);
	
	/**
	 * 绘制类型时设置画笔
	 * @param paint
	 */
	void setPaint(Paint paint);
	
	/**
	 * 各个绘制类型的触摸事件
	 * @param event
	 * @return
	 */
	public boolean onTouchEvent(List<CDrawable> drawableList, List<CDrawable> originalDrawList, MotionEvent event);
}
