/*
 * Hides or shows the left and right shadow images of a scrolling tab strip, depending on how far
 * the strip is scrolled. setParam must run before any scroll change, because both checks call
 * activity.isFinishing() directly. Each scroll change first runs shade_ShowOrHide, which uses the
 * measured width and the view's own left and right edges. It then runs a second check that uses
 * the scroll offset, the content width and the two spacer views. The last visibility calls win.
 */
package com.veltetor.column.news2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.veltetor.common.widget.PagerSlidingTabStrip;

public class ColumnHorizontalScrollView extends PagerSlidingTabStrip{

	/**左 阴影部分*/
	private ImageView leftShadow;
	/**右 阴影部分*/
	private ImageView rightShadow;
	private View contentView;

	private Activity activity;
	private View leftSpacer;
	private View rightSpacer;

	/**
	 * Holds the screenWidth passed to setParam and stays 0 until then.
	 */
	private int edgeOffset = 0;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		shade_ShowOrHide();
		if(!activity.isFinishing() && contentView != null && leftShadow != null && rightShadow != null && leftSpacer != null && rightSpacer != null) {
			if (contentView.getWidth() <= edgeOffset) {
				leftShadow.setVisibility(View.GONE);
				rightShadow.setVisibility(View.GONE);
			}

			// A scroll offset of 0 means the strip is at its left end, so only the right shadow is
			// shown.
			if (l == 0) {
				leftShadow.setVisibility(View.GONE);
				rightShadow.setVisibility(View.VISIBLE);
			} else if (contentView.getWidth() - l+ leftSpacer.getWidth() + rightSpacer.getLeft() == edgeOffset) {
				leftShadow.setVisibility(View.VISIBLE);
				rightShadow.setVisibility(View.GONE);
			} else {
				leftShadow.setVisibility(View.VISIBLE);
				rightShadow.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setParam(Activity acitvity, int screenWidth, View contentView, ImageView leftShadow,
			ImageView rightShadow, View leftSpacer,View rightSpacer) {
		this.activity = acitvity;
		this.edgeOffset = screenWidth;
		this.contentView = contentView;
		this.leftShadow = leftShadow;
		this.rightShadow = rightShadow;
		this.leftSpacer = leftSpacer;
		this.rightSpacer = rightSpacer;
	}
	public void shade_ShowOrHide() {
		if(!activity.isFinishing() && contentView != null)
		{
			// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth reports the width the
			// view asks for without a parent limit.
			measure(0, 0);
			if(edgeOffset>= this.getMeasuredWidth())
			{
				leftShadow.setVisibility(View.GONE);
				rightShadow.setVisibility(View.GONE);
			}
			// getLeft() is the view's left edge inside its parent, not the scroll offset.
			int scrollX = getLeft();
			if (scrollX == 0) {
				leftShadow.setVisibility(View.GONE);
				rightShadow.setVisibility(View.VISIBLE);
			} else if (getRight() == (this.getMeasuredWidth() - edgeOffset)) {
				leftShadow.setVisibility(View.VISIBLE);
				rightShadow.setVisibility(View.GONE);
			} else {
				leftShadow.setVisibility(View.VISIBLE);
				rightShadow.setVisibility(View.VISIBLE);
			}
		}
		
	}
}
