/*
 * Builds in code a full-width bar whose height comes from a dimension resource, with a coloured
 * background and a single-line, centred, white hint text.
 */
package com.veltetor.dragdropgrid;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor_news.R;

public class DragHeaderView extends FrameLayout {

    private Context context;
    private TextView hintLabel;

    public DragHeaderView(Context context) {
        super(context);
        this.context=context;
        // The height is the top_title_bar_hight dimension, converted to pixels by getDimension.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.top_title_bar_hight)));
        setAlpha(200);
        setBackgroundColor(Color.parseColor("#00a0e9"));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        hintLabel = new TextView(context);
        hintLabel.setGravity(Gravity.CENTER);
        hintLabel.setSingleLine(true);
        hintLabel.setText("拖至此处，发送至手机桌面");
        // getDimension returns pixels, so the size is passed to setTextSize in pixels.
        hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.drag_drop_grid_view_title_size));
        hintLabel.setTextColor(Color.WHITE);
        linearLayout.addView(hintLabel);
        addView(linearLayout);
    }
}
