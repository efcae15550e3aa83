package com.veltetor.freecallbacks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin page-load bar. Progress runs from 0 to 10000; a new value is reached in small steps.
 */
public class PageProgressView extends View {
	int mCurrentProgress;
	int mTargetProgress;
	int mIncrement;
	final Rect mBounds = new Rect();
	final Handler mHandler = new ProgressHandler(this);
	private final Paint paint = new Paint();

	public PageProgressView(Context context) {
		this(context, null);
	}

	public PageProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF3A8FE0);
	}

	public void setProgress(int progress) {
		// Drops any pending step, so only one chain of steps moves the bar.
		mHandler.removeMessages(42);
		if (progress < mCurrentProgress) {
			// A lower value (a new page) starts the bar again from there at once.
			mCurrentProgress = progress;
			// Scale 0..10000 to pixels: 5000 on a 1080 px wide view gives 540.
			mBounds.right = getWidth() * mCurrentProgress / 10000;
			invalidate();
		}
		// Example: from 2000 to 7000 the step is 500; a gap under 10, or none, still gives a step
		// of 1.
		mTargetProgress = progress;
		// About ten steps of 40 ms to the new value.
		mIncrement = Math.max(1, (mTargetProgress - mCurrentProgress) / 10);
		mHandler.sendEmptyMessage(42);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mBounds.left = 0;
		mBounds.top = 0;
		mBounds.bottom = h;
		// Recomputed on resize so the bar keeps its fraction of the new width.
		mBounds.right = w * mCurrentProgress / 10000;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(mBounds, paint);
	}
}
