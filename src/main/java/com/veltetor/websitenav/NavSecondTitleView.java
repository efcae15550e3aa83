/*
 * Title text view that switches its text color between a day and a night color.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor_news.R;

public class NavSecondTitleView extends TextView implements NightModeable {

    public NavSecondTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNightMode(Boolean flag) {
        // A null flag throws a NullPointerException when the Boolean is unboxed.
        int resId = flag ? R.color.wbs_title_text_night : R.color.wbs_title_text;
        setTextColor(getResources().getColor(resId));
    }
}
