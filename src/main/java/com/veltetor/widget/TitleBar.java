/*
 * Sets up an activity's content layout and binds its custom title bar: title text, back button,
 * and a second, disabled-looking copy of both. init must run before updateTitle, because it fills
 * the view fields that updateTitle uses. updateTitle switches which copy shows and writes the
 * title text into it. A tap on the back view finishes the activity.
 */
package com.veltetor.widget;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

public final class TitleBar {
	private String title;
	private View backView;
	private TextView titleText;
	private FrameLayout enableLayout;
	private FrameLayout disableLayout;
	private TextView disabledTitleText;
	private ImageView backImage;
	private ImageView disabledBackImage;
	private Activity activity;
	
    public void init(Activity activity, int layout) {
    	// Android only accepts window features requested before content is set, so this call must
    	// stay ahead of setContentView.
    	activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	activity.setContentView(layout);
    	
    	View tedndBar = activity.findViewById(R.id.title_bar);
    	// The title bar is styled for reader mode only when the layout contains one.
    	if (tedndBar != null) {
    		SkinUtils.applyReaderMode(tedndBar);
    	}
    	
    	this.activity = activity;
    	backView = activity.findViewById(R.id.abs_back);
    	if(backView != null) {
	    	backView.setOnClickListener(new TitleBarBackListener(this, activity));
    	}
    	// Unlike the back view, the title text is not null-checked, so the layout must contain it.
    	titleText = (TextView)activity.findViewById(R.id.abs_title);
    	backImage = (ImageView)activity.findViewById(R.id.abs_back_img);
    	titleText.setText(title);
    	
    	disabledTitleText = (TextView)activity.findViewById(R.id.abs_title_disable);
    	disabledBackImage = (ImageView)activity.findViewById(R.id.abs_back_img_disable);
    	
    	enableLayout = (FrameLayout)activity.findViewById(R.id.framelayout_enable);
    	disableLayout = (FrameLayout)activity.findViewById(R.id.framelayout_disable);
    }

	/**
	 * titleObj must not be null; an Integer is shown as a count after the stored title, e.g. title
	 * "Files" with 3 gives "Files(3)", and any other object shows its toString.
	 */
	public void updateTitle(Object titleObj, boolean isDisabled) {
		String titleString = titleObj.toString();
		if (titleObj instanceof Integer) {
			titleString = title + "(" + titleObj + ")";
		}
		
		// Views are hidden with INVISIBLE rather than GONE, so both copies keep their space and
		// switching does not shift the layout.
		if (isDisabled) {
			disableLayout.setVisibility(View.VISIBLE);
			
			disabledTitleText.setVisibility(View.VISIBLE);
			disabledBackImage.setVisibility(View.VISIBLE);
			
			enableLayout.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.INVISIBLE);
			backImage.setVisibility(View.INVISIBLE);
			
			disabledTitleText.setText(titleString);
			disabledTitleText.setTextColor(activity.getResources().getColor(R.color.white_fileexplor_disable));
			disabledBackImage.setBackgroundResource(R.drawable.actionbar_back_btn_disable_default);
		} else {
			disableLayout.setVisibility(View.INVISIBLE);
			
			disabledTitleText.setVisibility(View.INVISIBLE);
			disabledBackImage.setVisibility(View.INVISIBLE);
			
			enableLayout.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.VISIBLE);
			
			titleText.setText(titleString);
		}
	}

	/**
	 * Sets the text straight from a resource and skips quietly if the layout has no title view.
	 */
	public void setTitleResource(Activity activity, int titleResId) {
		TextView titleView = (TextView)activity.findViewById(R.id.abs_title);
		if (titleView != null) {
			titleView.setText(titleResId);
		}
	}
}
