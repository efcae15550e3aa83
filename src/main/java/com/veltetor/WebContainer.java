package com.veltetor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the web pages; it leaves room at the top for the title bar when that is shown over it.
 */
public class WebContainer extends FrameLayout {

	public WebContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void adjustTitleBarSize(int height, int width) {
		// Only the height is used, as top padding; the width is ignored.
		setPadding(0, height, 0, 0);
	}
}
