/*
 * Root layout of the address-entry screen. Its three constructors only forward to the framework
 * ones, so it inflates from XML exactly as RelativeLayout does.
 */
package com.veltetor.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 地址输入页的根布局
 */
public class UrlEnterRelativeLayout extends RelativeLayout {

	public UrlEnterRelativeLayout(Context context) {
		super(context);
	}

	public UrlEnterRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UrlEnterRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
