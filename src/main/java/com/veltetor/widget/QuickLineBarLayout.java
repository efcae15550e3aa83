/*
 * Lays out a bar of five URL-prefix buttons with four divider views between them, inflated from
 * quick_inputbar_layout into this RelativeLayout. applyTheme recolors the bar background, the
 * dividers, the button text and the button backgrounds between a night and a light set of
 * resources. Every attach to a window reapplies the theme from SkinUtils, so a bar re-added after
 * the mode changes picks up the current mode.
 */
package com.veltetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

public class QuickLineBarLayout extends RelativeLayout {

	private Button urlPrefixButton1;
	private Button urlPrefixButton2;
	private Button urlPrefixButton3;
	private Button urlPrefixButton4;
	private Button urlPrefixButton5;
	private View urlPrefixSplit1;
	private View urlPrefixSplit2;
	private View urlPrefixSplit3;
	private View urlPrefixSplit4;

	public QuickLineBarLayout(Context context) {
		super(context);
		initViews();
	}

	public QuickLineBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public QuickLineBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Called by every constructor; the fields it fills must be set before applyTheme runs, since
	 * applyTheme dereferences each of them.
	 */
	public void initViews() {
		// Inflating with this as root attaches the layout's views as children, so the findViewById
		// calls below search them.
		LayoutInflater.from(getContext()).inflate(R.layout.quick_inputbar_layout, this);

		urlPrefixButton1 = (Button) findViewById(R.id.url_prefix_button_1);
		urlPrefixButton2 = (Button) findViewById(R.id.url_prefix_button_2);
		urlPrefixButton3 = (Button) findViewById(R.id.url_prefix_button_3);
		urlPrefixButton4 = (Button) findViewById(R.id.url_prefix_button_4);
		urlPrefixButton5 = (Button) findViewById(R.id.url_prefix_button_5);
		
		urlPrefixSplit1 = findViewById(R.id.url_prefix_split1);
		urlPrefixSplit2 = findViewById(R.id.url_prefix_split2);
		urlPrefixSplit3 = findViewById(R.id.url_prefix_split3);
		urlPrefixSplit4 = findViewById(R.id.url_prefix_split4);
	}

	/**
	 * Both branches set the same four kinds of property on the same views, so a view styled in one
	 * mode is fully restyled in the other.
	 */
	public void applyTheme(boolean isNightMode) {
		if (isNightMode) {
			setBackgroundResource(R.drawable.quick_inputbar_bg_night);

			urlPrefixSplit1.setBackgroundResource(R.color.quick_inputbar_spiltline_night);
			urlPrefixSplit2.setBackgroundResource(R.color.quick_inputbar_spiltline_night);
			urlPrefixSplit3.setBackgroundResource(R.color.quick_inputbar_spiltline_night);
			urlPrefixSplit4.setBackgroundResource(R.color.quick_inputbar_spiltline_night);

			// Text colors are resolved to int values through getResources, while backgrounds are
			// passed as resource ids.
			urlPrefixButton1.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));
			urlPrefixButton2.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));
			urlPrefixButton3.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));
			urlPrefixButton4.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));
			urlPrefixButton5.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_night));

			urlPrefixButton1.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
			urlPrefixButton2.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
			urlPrefixButton3.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
			urlPrefixButton4.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
			urlPrefixButton5.setBackgroundResource(R.drawable.quick_inputbar_btnbg_night);
		}else {
			// The light branch mirrors the night branch view for view, differing only in resource
			// ids.
			setBackgroundResource(R.drawable.quick_inputbar_bg_light);

			urlPrefixSplit1.setBackgroundResource(R.color.quick_inputbar_spiltline_light);
			urlPrefixSplit2.setBackgroundResource(R.color.quick_inputbar_spiltline_light);
			urlPrefixSplit3.setBackgroundResource(R.color.quick_inputbar_spiltline_light);
			urlPrefixSplit4.setBackgroundResource(R.color.quick_inputbar_spiltline_light);

			urlPrefixButton1.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_light));
			urlPrefixButton2.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_light));
			urlPrefixButton3.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_light));
			urlPrefixButton4.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_light));
			urlPrefixButton5.setTextColor(getResources().getColor(R.color.quick_inputbar_textcolor_light));

			urlPrefixButton1.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
			urlPrefixButton2.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
			urlPrefixButton3.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
			urlPrefixButton4.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
			urlPrefixButton5.setBackgroundResource(R.drawable.quick_inputbar_btnbg_light);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reading the mode at attach time rather than in the constructor makes the theme follow
		// the setting current when the bar is attached.
		applyTheme(SkinUtils.isNightMode());
	}
}
