/*
 * A title header for navigation cards: a horizontal line holding a weighted title, a description
 * and an optional icon, followed by a NavHorizontaLine divider. initLayout creates every child
 * view, so it must run before setContent, setIconEnabled or setNightMode, which all touch those
 * views. Text can come from XML attributes read in the two-argument constructor or from
 * setContent, and icon clicks are forwarded to the listener set by setOnTitleClickListener.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.websitenav.NavHorizontaLine;
import com.veltetor_news.R;

public class NavTitle extends LinearLayout implements View.OnClickListener,NightModeable {
	
	/**
	 * 属性定义
	 */
	private String title;
	private String desc;
	private Drawable icon;
	
	private ImageView iconView;
	private TextView titleView;
	private TextView descView;
	private NavHorizontaLine divider;
	
	/**
	 * Receives icon clicks through onClick; the icon is only wired to this class when setContent
	 * gets a non-null drawable.
	 */
	private NavClickable clickListener;
	private Context context;
	
	/**
	 * Leaves title, desc and icon null, so the setContent call at the end of initLayout only
	 * clears the description.
	 */
	public NavTitle(Context context) {
		super(context);
		this.context = context;
	}
	
	public NavTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attribute values are read by index into R.styleable.NavItem: 0 is the title, 1 the
		// description, 2 the icon; they stay null when the one-argument constructor is used.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavItem);
		title = array.getString(0);
		desc = array.getString(1);
		icon = array.getDrawable(2);
		array.recycle();
	}
	
	public void setContent(String title, String subTitle, Drawable icon) {
		// An empty title keeps whatever text the view already shows.
		if(!TextUtils.isEmpty(title))
			titleView.setText(title);
		
		// the description is cut to at most 10 characters
		if(!TextUtils.isEmpty(subTitle) && subTitle.length() > 10)
			subTitle = subTitle.substring(0, 10);
		
		// Always set, so an empty or null subtitle clears any earlier text.
		descView.setText(subTitle);

        // A null icon leaves any earlier icon and listener in place; the icon stays hidden until
        // setIconEnabled is called.
        if (icon != null) {
            iconView.setImageDrawable(icon);
            iconView.setOnClickListener(this);
        }
	}
	
	/**
	 * Each call appends another header line and divider, so a second call gives two headers.
	 */
	public void initLayout(boolean nightMode) {
		setOrientation(VERTICAL);
		LinearLayout title = new LinearLayout(context);
		title.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		title.setOrientation(LinearLayout.HORIZONTAL);

		Resources res = context.getResources();
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int padding = (int)res.getDimension(R.dimen.wbs_nav_item_title_padding);
		
		titleParams.setMargins(padding, padding, 0, padding);
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 lets the title take the free width, pushing the description and icon to the
		// right end.
		titleParams.weight = 1.0f;
		titleView = new TextView(context);

		titleView.setTextColor(res.getColor(nightMode ? R.color.wbs_title_text_night : R.color.wbs_title_text));
		titleView.setSingleLine(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res
				.getDimension(R.dimen.wbs_title_size));
		LayoutParams supportTitleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		supportTitleParams.rightMargin = (int)res.getDimension(R.dimen.wbs_nav_title_des_padding);
		supportTitleParams.gravity = Gravity.CENTER_VERTICAL;
		descView = new TextView(context);
		descView.setSingleLine(true);
		descView.setTextColor(res.getColor(nightMode ? R.color.wbs_title_text_night : R.color.wbs_title_des_text));
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.wbs_title_des_size));

		LayoutParams iconParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.rightMargin = (int)res.getDimension(R.dimen.wbs_nav_title_des_padding);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		iconView = new ImageView(context);

		title.addView(titleView, titleParams);
		title.addView(descView, supportTitleParams);

        iconView.setVisibility(GONE);
		title.addView(iconView, iconParams);
		addView(title);

		int m = (int) res.getDimension(R.dimen.wbs_nav_titleline_margin);
		divider = new NavHorizontaLine(context, m);
		divider.setNightMode(nightMode);
		addView(divider);
		
		// Applies the values read by the attribute constructor; with the one-argument constructor
		// they are all null.
		setContent(this.title, this.desc, this.icon);
		
	}

	@Override
	public void onClick(View v) {
		// Requires a listener from setOnTitleClickListener first; it is called without a null
		// check.
		clickListener.onClick(v);
	}
	
	public void setIconEnabled(boolean enabled) {
        // The icon becomes visible whatever the flag; false only disables it.
        iconView.setVisibility(VISIBLE);
		iconView.setEnabled(enabled);
	}

	@Override
	public void setNightMode(Boolean nightModeable) {
		// Uses the same colour choices as initLayout, so a switched header matches a freshly built
		// one.
		titleView.setTextColor(getResources().getColor(nightModeable ? R.color.wbs_title_text_night : R.color.wbs_title_text));
		descView.setTextColor(getResources().getColor(nightModeable ? R.color.wbs_title_text_night : R.color.wbs_title_des_text));
		divider.setNightMode(nightModeable);
	}
	
	public void setOnTitleClickListener(NavClickable clickable) {
		clickListener = clickable;
	}
	
}
