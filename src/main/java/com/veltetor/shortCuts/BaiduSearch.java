/*
 * Builds, in code, a horizontal row holding a stretching search field and a fixed-width search
 * label, and hands the field to its host. buildLayout must be called once before getEditContent or
 * setNightMode, since both use the field it creates. setNightMode only swaps the field's
 * background.
 */
package com.veltetor.shortCuts;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor_news.R;

public class BaiduSearch extends LinearLayout implements NightModeable {
    private BackFinishEditText   editText;
    private LinearLayout  container;
    private Context       context;

    public BaiduSearch(Context context) {
        super(context, null);
        this.context = context;
    }

    public BaiduSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void buildLayout(boolean nightMode) {
        Resources resources = context.getResources();
        android.widget.LinearLayout.LayoutParams editContentParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // These params are reused for the field inside the row and for the row inside this view.
        // Weight 1 makes each take the space left after fixed-size siblings.
        editContentParams.weight = 1f;
        editContentParams.gravity = Gravity.CENTER;

        container = new LinearLayout(context);

        editText = new BackFinishEditText(context);
        editText.setBackgroundResource(nightMode ? R.drawable.baidu_nav_search_edit_bg_night : R.drawable.baidu_nav_search_edit_bg);
        editText.setLayoutParams(editContentParams);
        // Padding is in raw pixels, 15 on the left only.
        editText.setPadding(15, 0, 0, 0);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        editText.setTextColor(resources.getColor(R.color.wbs_nav_search_text_color));
        // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.wbs_nav_search_text_size));
        editText.setSelected(true);

        container.addView(editText, editContentParams);

        TextView searchButton = new TextView(context);
        searchButton.setText(R.string.nav_search_text);
        // Unlike the field, this size is in scaled pixels, the default unit of setTextSize.
        searchButton.setTextSize(16);
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setTextColor(resources.getColor(R.color.white));

        // Truncated to whole pixels. The rest of the row's width goes to the weighted field.
        int btnWidth = (int)resources.getDimension(R.dimen.wbs_nav_search_button_width);
        android.widget.LinearLayout.LayoutParams searchBtnParam = new LinearLayout.LayoutParams(btnWidth, LayoutParams.FILL_PARENT);
        searchButton.setLayoutParams(searchBtnParam);
        searchButton.setBackgroundResource(R.drawable.btn_nav_searh_selector);

        container.addView(searchButton);

        addView(container, editContentParams);
    }

    public BackFinishEditText getEditContent() {
        return editText;
    }

    @Override
    public void setNightMode(Boolean bNightModue) {
        editText.setBackgroundResource(bNightModue ? R.drawable.wbs_nav_search_edit_bg_night : R.drawable.wbs_nav_search_edit_bg);
    }
}
