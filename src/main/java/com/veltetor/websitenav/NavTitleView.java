/*
 * Title row that recolors a title and a description text view together when the night mode
 * changes.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor_news.R;

public class NavTitleView extends LinearLayout implements NightModeable {
    private TextView titleText;
    private TextView descText;
    private Context context;

    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;

    public NavTitleView(Context context) {
        super(context);
        this.context = context;
    }

    public NavTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setNightMode(Boolean flag) {
        // A null flag throws a NullPointerException when the Boolean is unboxed here.
        int colorInt = flag ? R.color.wbs_title_text_night : R.color.wbs_title_text;
        titleText.setTextColor(getResources().getColor(colorInt));

        int colorId = flag ? R.color.wbs_title_des_night_selector : R.color.wbs_title_des_selector;
        // The description takes a color state list from a selector, so its color can still change
        // with the view's state in either mode.
        descText.setTextColor(getResources().getColorStateList(colorId));
    }

}
