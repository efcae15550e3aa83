/*
 * Draws a one-pixel-high horizontal divider that spans its parent's width, with equal left and
 * right margins given at construction. setNightMode switches its background between a day line
 * colour and a night line colour.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veltetor.NightModeable;
import com.veltetor_news.R;

public class NavHorizontaLine extends View implements NightModeable {
    private int nightColorRes = 0;
    private int dayColorRes = 0;
    private LinearLayout.LayoutParams layoutParams;

    public NavHorizontaLine(Context context) {
        this(context, 0);
    }
    
    public NavHorizontaLine(Context context, int margin) {
        super(context);
        
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        this.setLayoutParams(layoutParams);
    }

	@Override
	public void setNightMode(Boolean isNightTheme) {
		// Colour resources left at 0 fall back to the default day and night line colours the first
		// time the mode is applied.
		if (dayColorRes == 0)
			dayColorRes = R.color.wbs_nav_line_color;
		if (nightColorRes == 0)
			nightColorRes = R.color.wbs_nav_line_color_night;
		
		setBackgroundColor(this.getResources().getColor(isNightTheme?this.nightColorRes:this.dayColorRes));
	}
}
