/*
 * Base linear layout for navigation groups that caches the context, its resources and the item
 * padding dimension for subclasses. Both constructors do the same setup, so the fields are ready
 * however the view is created. Night mode is accepted but does nothing here.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veltetor.NightModeable;
import com.veltetor_news.R;

public class BaseNavLinearLayout extends LinearLayout implements NightModeable{	
	
	protected Resources resources;
	protected int itemPadding;
	protected Context context;

	public BaseNavLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		resources = this.context.getResources();
		itemPadding = (int)resources.getDimension(R.dimen.wbs_nav_group_item_padding);
	}
	
	public BaseNavLinearLayout(Context context) {
		super(context);
		this.context = context;
		resources = this.context.getResources();
		itemPadding = (int)resources.getDimension(R.dimen.wbs_nav_group_item_padding);
	}
	
	@Override
	public void setNightMode(Boolean isDark) {
	}

}
