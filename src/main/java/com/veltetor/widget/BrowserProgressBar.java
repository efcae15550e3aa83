/*
 * Draws a progress fill whose width tracks progress as a fraction of maxProgress, and once
 * progress nears the end schedules a light sweep through ProgressBarHandler as message 0.
 * lightTranslationX and animationRunning are package-visible state next to that handler. Hiding or
 * showing the bar cancels any pending message, zeroes progress and parks the light one image width
 * off the left edge.
 */
package com.veltetor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltetor_news.R;
import com.nineoldandroids.view.ViewHelper;

public class BrowserProgressBar extends RelativeLayout {

	ImageView progressLight;
	View progressWidth;
	private int maxProgress = 0;
	private int progress = 0;

	int lightTranslationX = 0;
	boolean animationRunning = false;

	Handler animHandler = new ProgressBarHandler(this);

	public BrowserProgressBar(Context context) {
		super(context);
		initView(context);
	}

	public BrowserProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BrowserProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void startLightAnimation() {
		// A sweep already running or already queued is not scheduled again, so repeated
		// setProgress calls near the end do not stack messages.
		if (animationRunning || animHandler.hasMessages(0)) {
			return;
		}

		// 显示动画
		lightTranslationX = -progressLight.getWidth();
		// The light starts one image width left of the bar and the sweep message fires two seconds
		// later.
		animHandler.sendEmptyMessageDelayed(0,2000);
	}

	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.progress_layout, this);
		progressLight = (ImageView) findViewById(R.id.progress_light);
		progressWidth = findViewById(R.id.progress_w);
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 视图加载完成后注册全局布局监听
	 */
	@Override
	protected void onFinishInflate() {
		getViewTreeObserver().addOnGlobalLayoutListener(
                new ProgressBarLayoutListener(this));
		super.onFinishInflate();
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;

		if (maxProgress > 0) {

			// 刷新进度
			LayoutParams layoutParams = (LayoutParams) progressWidth
					.getLayoutParams();
			if (layoutParams != null) {
				// Multiplying before dividing keeps integer precision: a 600 px bar at 30 of 100
				// gets a 180 px fill.
				layoutParams.width = getWidth() * progress / maxProgress;
				progressWidth.setLayoutParams(layoutParams);
			}

			// With maxProgress 100 the sweep starts at 95; below that the light is hidden.
			if (progress >= maxProgress * 0.95) {
				startLightAnimation();
			} else {
				if (progressLight.getVisibility() == View.VISIBLE) {
					progressLight.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 进度条显示或隐藏时，停止动画并将进度置零
	 */
	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			animHandler.removeMessages(0);
			setProgress(0);
			animationRunning = false;

			animHandler.removeMessages(0);
			lightTranslationX = -progressLight.getWidth();
			ViewHelper.setTranslationX(progressLight, lightTranslationX);
			progressLight.setVisibility(View.INVISIBLE);
		} else if (visibility == View.VISIBLE) {
			animHandler.removeMessages(0);
			setProgress(0);
			animationRunning = false;
			lightTranslationX = -progressLight.getWidth();
			ViewHelper.setTranslationX(progressLight, lightTranslationX);
		}
		super.setVisibility(visibility);
	}
}
