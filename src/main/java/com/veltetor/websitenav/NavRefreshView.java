/*
 * Builds a right-aligned refresh button entirely in code: a selector background, fixed padding, a
 * height and bottom margin from dimension resources, and one centered white label.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor_news.R;

public class NavRefreshView extends LinearLayout {
    private TextView textView;
    private Context context;

    public NavRefreshView(Context context) {
        // Delegates with null attributes so both constructors build the same view.
        this(context, null);

    }

    public NavRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundResource(R.drawable.wbs_nav_refresh_selector);

        // setPadding takes pixels, so these insets do not scale with screen density.
        int left = 35;
        int top = 0;
        int right = 15;
        int bottom = 0;
        setPadding(left, top, right, bottom);

        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = (int) getResources().getDimension(R.dimen.wbs_nav_refresh_height);
        LayoutParams layoutParams = new LayoutParams(width, height);

        // Layout params are set by the view on itself, so the button aligns right with its
        // dimension height even when the parent adds it without params.
        layoutParams.gravity = Gravity.RIGHT;

        int bottomMargin = (int) getResources().getDimension(R.dimen.wbs_nav_refresh_bottomMargin);
        layoutParams.bottomMargin = bottomMargin;

        setLayoutParams(layoutParams);

        setGravity(Gravity.CENTER);

        initTextView();

    }

    private void initTextView() {
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText(R.string.nav_refresh_text);
        int paddingLeft = (int) getResources().getDimension(R.dimen.wbs_nav_refresh_text_padding);
        textView.setPadding(paddingLeft, 0, 0, 0);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wbs_default_text_size));
        addView(textView);
    }
}
