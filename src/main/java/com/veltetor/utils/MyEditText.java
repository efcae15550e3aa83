package com.veltetor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field that can keep room at its right end for a status icon laid over it (a tick or a
 * warning), so the text never runs under the icon.
 */
public class MyEditText extends EditText {
	/**
	 * Right padding from the layout or style, read once so each update adds to it instead of
	 * stacking on its own result.
	 */
	private final int basePaddingRight;
	private float dis;
	private boolean iconShown;

	public MyEditText(Context context) {
		super(context);
		basePaddingRight = getPaddingRight();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		basePaddingRight = getPaddingRight();
	}

	/** Gap in dp between the text and the right edge (or the icon). */
	public void setDis(float dis) {
		this.dis = dis;
		updatePadding();
	}

	/**
	 * false: a status icon is shown over the right end, so room is kept for it; true: the icon is
	 * gone and the text may use the whole width again.
	 */
	public void markFieldError(boolean cleared) {
		this.iconShown = !cleared;
		updatePadding();
	}

	private void updatePadding() {
		// dis is in dp: dis 8 on a density-2 screen with base padding 4 gives 4 + 16 = 20 px.
		int right = basePaddingRight + (int) (dis * getResources().getDisplayMetrics().density);
		if (iconShown) {
			// The icon is taken as square, as wide as the field is tall; before layout the height
			// is 0, so one line's height is used.
			right += getHeight() > 0 ? getHeight() : getLineHeight();
		}
		setPadding(getPaddingLeft(), getPaddingTop(), right, getPaddingBottom());
	}
}
