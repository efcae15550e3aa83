/*
 * Reorders channels by dragging. A press records the touch point and installs a long-click
 * listener holding a copy of the down event, and startDrag floats a translucent bitmap of the cell
 * in its own window. While that image exists and dragPosition is valid, onTouchEvent consumes
 * every event. Moves drag the image, and when no shift is running onMove slides the cells in
 * between one place over. Release or cancel removes the image and redraws the grid; offsetX and
 * offsetY must be set before startDrag.
 */
package com.veltetor.column.news2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 我的频道：长按后拖动频道调整顺序。拖动中的频道以图片浮在窗口上，经过的格子移一格让位。
 */
public class DragGrid extends GridView {

	/** 开始拖动的位置，每次交换后为交换到的位置 */
	public int fromPosition;
	/** 要交换到的位置 */
	public int toPosition;
	/** 正在拖动的频道当前所在位置 */
	public int dragPosition;
	/** 一次移动中最后一个动画的 toString，它结束时才交换数据 */
	public String animationTag;
	/**
	 * Set by onMove once a shift starts; while true, moves only drag the image and start no new
	 * shift.
	 */
	public boolean isAnimating = false;
	public int itemHeight;
	public int itemWidth;
	public int count;
	public int numColumns;
	public int rowCount;
	public int remainder;
	/** 按下点在格子内的偏移 */
	public int offsetX;
	public int offsetY;
	/** 按下点在本控件内的坐标 */
	public int windowX;
	public int windowY;
	/** 本控件在屏幕上的偏移 */
	public int pointOffsetX;
	public int pointOffsetY;
	public ViewGroup dragView;
	public Vibrator vibrator;

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ImageView dragImageView;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read after super.onMeasure, when the grid's resolved column count is known; the row-wrap
		// arithmetic in onMove uses it.
		numColumns = getNumColumns();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			windowX = (int) ev.getX();
			windowY = (int) ev.getY();
			// 事件对象会被系统回收，长按时读的是一份拷贝
			setOnItemLongClickListener(new DragGridLongClickListener(this, MotionEvent.obtain(ev)));
		}
		// Passing the event on keeps the grid's normal press, scroll and long-click handling
		// working.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				onDrag(x, y);
				if (!isAnimating) {
					onMove(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The image goes first, then the adapter redraws with the drop cell visible;
				// parents may again intercept touches.
				stopDrag();
				onDrop();
				requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
			// Consuming every event during a drag keeps the grid from scrolling or clicking under
			// the finger.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 在窗口上显示拖动的图片，x、y 为手指的屏幕坐标
	 */
	public void startDrag(Bitmap dragBitmap, int x, int y) {
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Keeps the finger at the same point in the image as in the cell: a finger at screen x
		// 300, pressed 40 px into the cell, puts the image's left edge at 260.
		windowParams.x = x - offsetX;
		windowParams.y = y - offsetY;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable or touchable, so touches pass through the image and keep reaching this
		// grid.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.alpha = 0.8f;
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(dragBitmap);
		windowManager.addView(dragImageView, windowParams);
	}

	/** 拖动开始：放下前交换到的位置显示为空位 */
	public void onDragStart() {
		((DragAdapter) getAdapter()).setShowDropItem(false);
	}

	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			// Move events give coordinates inside this view, so the view's screen offset is added
			// back to match the screen coordinates startDrag used.
			windowParams.x = x - offsetX + pointOffsetX;
			windowParams.y = y - offsetY + pointOffsetY;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}

	/**
	 * 手指移到另一格时，拖动位置与该格之间的频道各移一格让位，最后一个动画结束后交换数据
	 */
	private void onMove(int x, int y) {
		// pointToPosition gives INVALID_POSITION (-1) over spacing or empty space, which the check
		// below also drops.
		int position = pointToPosition(x, y);
		// 第一个频道固定不动
		if (position < 1 || position == dragPosition) {
			return;
		}
		toPosition = position;
		// Positive when moving toward later cells: with 4 columns, dragging from 2 to 5 shifts
		// cells 3, 4 and 5 back one place, and cell 4, first in its row, wraps to the row above.
		int moveCount = toPosition - dragPosition;
		int stepX = itemWidth + getHorizontalSpacing();
		int stepY = itemHeight + getVerticalSpacing();
		int steps = Math.abs(moveCount);
		for (int i = 1; i <= steps; i++) {
			int pos = moveCount > 0 ? dragPosition + i : dragPosition - i;
			float dx;
			float dy;
			if (moveCount > 0) {
				// 后移的格子往前让一格，行首的格子移到上一行末尾
				if (pos % numColumns == 0) {
					dx = (numColumns - 1) * stepX;
					dy = -stepY;
				} else {
					dx = -stepX;
					dy = 0;
				}
			} else {
				// 前移的格子往后让一格，行尾的格子移到下一行开头
				if ((pos + 1) % numColumns == 0) {
					// Backward, with 4 columns from 5 to 2: cell 3, last in its row, wraps to the
					// first column of the next row.
					dx = -(numColumns - 1) * stepX;
					dy = stepY;
				} else {
					dx = stepX;
					dy = 0;
				}
			}
			View child = getChildAt(pos - getFirstVisiblePosition());
			if (child == null) {
				continue;
			}
			Animation animation = new TranslateAnimation(0, dx, 0, dy);
			animation.setFillAfter(true);
			animation.setDuration(300);
			animation.setAnimationListener(new DragGridAnimationListener(this));
			if (i == steps) {
				animationTag = animation.toString();
			}
			child.startAnimation(animation);
		}
		isAnimating = true;
	}

	private void onDrop() {
		DragAdapter adapter = (DragAdapter) getAdapter();
		adapter.setShowDropItem(true);
		adapter.notifyDataSetChanged();
	}

	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
}
