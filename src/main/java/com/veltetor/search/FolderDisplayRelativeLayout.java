/*
 * A plain RelativeLayout subclass for the bookmark folder title bar. Its three constructors only
 * forward to the framework ones, so it inflates from XML, with or without a style, just as
 * RelativeLayout does.
 */
package com.veltetor.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 书签文件夹标题栏
 */
public class FolderDisplayRelativeLayout extends RelativeLayout {

	public FolderDisplayRelativeLayout(Context context) {
		super(context);
	}

	public FolderDisplayRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderDisplayRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
