/*
 * Shared base for the drawing tools. Subclasses create a shape in startShape, feed touch moves
 * into it and complete it in finish, while this class holds the paint, scale ratio and touch
 * coordinates they share. It copies the paint onto each new shape and turns screen coordinates
 * into scale-independent rounded drawing coordinates. It also clamps points to the board size in
 * WBConfig, applies the touch-slop test, and gives a shape a generated id if it has none when
 * first added.
 */
package com.zalrerex.whiteboard.tool;

import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.util.DrawableIDGenerateTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**绘制公共类 所有绘制类都需继承自这个类**/
public abstract class DrawTool implements DrawInput {

	/**
	 * Result of the latest touch event, which stays false until a move leaves the slop.
	 */
	protected boolean drawing;
	/** 画笔 **/
	protected Paint paint;
	/** 缩放因子 **/
	protected float scaleRatio;
	/** 触摸点标 **/
	protected float lastX;
	protected float lastY;
	/**
	 * 滑动阀值(TouchSlop)，判断是否是click事件时采用（即ACTION_DOWN和ACTION_UP是否在同一个位置），
	 * 两点坐标差值不超过它时，即认为没有滑动
	 */
	private int touchSlop = ViewConfiguration.getTouchSlop();
	protected float currentX;
	protected float currentY;
	/**
	 * Press position. Unlike lastX/lastY, subclasses such as PenTool never move it during a
	 * stroke.
	 */
	protected float downX;
	protected float downY;

	protected ArrayList<PointF> points;

	public DrawTool(Paint paint) {
		this.paint = paint;
	}

	/**
	 * 设置画笔
	 * @param paint
	 */
	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	/**
	 * 设置缩放因子
	 * @param scaleRatio 缩放因子
	 */
	@Override
	public void setScaleRatio(float scaleRatio) {
		this.scaleRatio = scaleRatio;
	}

	protected abstract void startShape(MotionEvent event);

	protected abstract void finish();

	/**
	 * 初始化绘图
	 * 
	 * @param drawable      被初始化的放置在画板上的图形
	 * @param event      触摸事件
	 */
	protected void initDrawable(CDrawable drawable, MotionEvent event) {
		//保存变化前的画笔
		drawable.setPaint(new Paint(paint));
		//绘制时的当前缩放因子
		drawable.setScaleRatio(scaleRatio);
		lastX = event.getX();
		lastY = event.getY();
		downX = event.getX();
		downY = event.getY();
	}

	/**
	 * 向数据列表中添加图形数据
	 * 
	 * @param originalDrawList  数据列表
	 * @param drawable		  将要被添加的图形
	 */
	protected void addDrawable(List<CDrawable> originalDrawList, CDrawable drawable) {
		if (originalDrawList == null || drawable == null) {
			return;
		}
		// The id is assigned only once, on the first add. The contains check lets subclasses call
		// this on every move without adding the shape twice.
		if (TextUtils.isEmpty(drawable.getId())) {
			drawable.setId(newDrawableId());
		}
		if (!originalDrawList.contains(drawable)) {
			originalDrawList.add(drawable);
		}
	}

	/**
	 * 判断起点(x1, y1)和终点(x2, y2)之间绘制图形是否可行
	 * 
	 * @param x1    起点x坐标值
	 * @param y1    起点y坐标值
	 * @param x2    终点x坐标值
	 * @param y2    终点y坐标值
	 * @return true 起点终点位置相差过小不适合绘图
	 */
	protected boolean isWithinSlop(float x1, float y1, float x2, float y2) {
		return Math.abs(x1 - x2) <= touchSlop && Math.abs(y1 - y2) <= touchSlop;
	}

	/**
	 * 将屏幕区域上某个点坐标转换为相对于图形数据的绘图坐标
	 * 
	 * @param value 屏幕区域上的某个坐标值
	 * @return 实际绘图的坐标值
	 */
	protected float toDrawCoord(float value) {
		// A zero scale ratio, the unset default, yields 0 instead of dividing by zero. For
		// example, 301 at ratio 2 gives 150.5, which rounds half-up to 151.
		if (value != 0 && scaleRatio != 0) {
			return roundValue(value / scaleRatio);
		}
		return 0;
	}

	public float roundValue(float f) {
		BigDecimal bg = new BigDecimal(f);
		f = bg.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();

		return f;
	}

	/**
	 * 生成代表图形在白板中的唯一ID
	 * 
	 * @return 图形ID
	 */
	private String newDrawableId() {
		// WBConfig.DRAW_ID is incremented after each use, so every new id across all tools gets a
		// different numeric suffix.
		return DrawableIDGenerateTool.generateId() + "_" + getTag() + WBConfig.DRAW_ID++;
	}

	protected String getTag() {
		return "";
	}

	/**
	 * 移动当前点，保证不超过画板边界(fabricViewWidth，fabricViewHeight)
	 * 
	 * @param event
	 */
	protected void clampToView(MotionEvent event) {
		// For example, an x of -5 becomes 0 and an x past the board width becomes that width. Only
		// currentX/currentY change.
		currentX = event.getX() < 0 ? 0 : event.getX();
		currentX = Math.min(currentX, WBConfig.fabricViewWidth);

		currentY = event.getY() < 0 ? 0 : event.getY();
		currentY = Math.min(currentY, WBConfig.fabricViewHeight);
	}
}
