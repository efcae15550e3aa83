/*
 * Inflates a bar of four category shortcuts, each an icon plus a label, and keeps their images and
 * text colours in step with the day or night skin. Theme changes arrive from three places:
 * explicit bind and setNightMode calls, and SkinChangeEvent posts on the default EventBus,
 * delivered to getSkinChangeEvent. The registered flag pairs registration with attachment: the
 * view registers on construction, unregisters on detach, and registers again on re-attach. bind
 * routes clicks on all four shortcuts to the fragment's refreshClickListener.
 */
package com.veltetor.websitenav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.event.SkinChangeEvent;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

import de.greenrobot.event.EventBus;

/**
 * 导航内容的快捷进入网址view
 * 
 */
public class NavOfCategorySitesView extends LinearLayout implements NightModeable {
	private ImageView category1Img, category2Img, category3Img, category4Img;
	private View category1, category2, category3, category4;
	private TextView category1Text, category2Text, category3Text, category4Text;
	private Context context;
	private boolean registered;

	public NavOfCategorySitesView(Context context) {
		super(context);
		init(context);
	}

	public NavOfCategorySitesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public NavOfCategorySitesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

	/**
	 * Finds each shortcut container, icon and label in the inflated layout, tags every container
	 * with an empty string, subscribes to skin events and applies the current skin.
	 */
	public void init(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.nav_category_site, this);
		category1 = findViewById(R.id.category_1);
		category2 = findViewById(R.id.category_2);
		category3 = findViewById(R.id.category_3);
		category4 = findViewById(R.id.category_4);

		category1Img = (ImageView) findViewById(R.id.category_1_img);
		category2Img = (ImageView) findViewById(R.id.category_2_img);
		category3Img = (ImageView) findViewById(R.id.category_3_img);
		category4Img = (ImageView) findViewById(R.id.category_4_img);

		category1Text = (TextView) findViewById(R.id.category_1_text);
		category2Text = (TextView) findViewById(R.id.category_2_text);
		category3Text = (TextView) findViewById(R.id.category_3_text);
		category4Text = (TextView) findViewById(R.id.category_4_text);

		category1.setTag("");
		category2.setTag("");
		category3.setTag("");
		category4.setTag("");
		
		EventBus.getDefault().register(this, "getSkinChangeEvent", SkinChangeEvent.class);
		registered = true;
		boolean isNightMode = SkinUtils.isNightMode();
		applyTheme(isNightMode);
	}

	public void bind(WebsiteNavFragment listener, boolean isNightMode) {
		applyTheme(isNightMode);
		// With a null listener, only the theme is applied and the click listeners stay as they
		// were.
		if (listener != null) {
			category1.setOnClickListener(listener.refreshClickListener);
			category2.setOnClickListener(listener.refreshClickListener);
			category3.setOnClickListener(listener.refreshClickListener);
			category4.setOnClickListener(listener.refreshClickListener);
		}
	}
	
	/**
	 * Swaps all four icons to their day or night selector drawables and all four labels to the
	 * matching colour state list, so pressed states still change the look.
	 */
	public void applyTheme(Boolean isNightMode) {
		if (isNightMode) {//夜间模式
			category1Img.setImageResource(R.drawable.nav_category_read_night_selector);
			category2Img.setImageResource(R.drawable.nav_category_video_night_selector);
			category3Img.setImageResource(R.drawable.nav_category_shopping_night_selector);
			category4Img.setImageResource(R.drawable.nav_category_sites_night_selector);
			
			category1Text.setTextColor(context.getResources().getColorStateList(R.color.nav_category_site_btn_txt_night));
			category2Text.setTextColor(context.getResources().getColorStateList(R.color.nav_category_site_btn_txt_night));
			category3Text.setTextColor(context.getResources().getColorStateList(R.color.nav_category_site_btn_txt_night));
			category4Text.setTextColor(context.getResources().getColorStateList(R.color.nav_category_site_btn_txt_night));
		} else {
			category1Img.setImageResource(R.drawable.nav_category_read_selector);
	        category2Img.setImageResource(R.drawable.nav_category_video_selector);
	        category3Img.setImageResource(R.drawable.nav_category_shopping_selector);
	        category4Img.setImageResource(R.drawable.nav_category_sites_selector);
	        
	        category1Text.setTextColor(context.getResources().getColorStateList(R.color.nav_category_site_btn_txt));
			category2Text.setTextColor(context.getResources().getColorStateList(R.color.nav_category_site_btn_txt));
			category3Text.setTextColor(context.getResources().getColorStateList(R.color.nav_category_site_btn_txt));
			category4Text.setTextColor(context.getResources().getColorStateList(R.color.nav_category_site_btn_txt));
		}
	}

	public void getSkinChangeEvent(SkinChangeEvent event){
		// Only the exact skin mode string "skin_mode_for_night" counts as night; any other value
		// applies the day theme.
		boolean isNightMode = event.skinMode.equals("skin_mode_for_night");
		applyTheme(isNightMode);
	}

	@Override
	public void setNightMode(Boolean isNightTheme) {
		applyTheme(isNightTheme);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The theme is reapplied on re-registration because skin events posted while the view was
		// detached were not delivered to it.
		if (!registered) {
			EventBus.getDefault().register(this, "getSkinChangeEvent", SkinChangeEvent.class);
			registered = true;
			applyTheme(SkinUtils.isNightMode());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering only when registered keeps a detach without a matching registration from
		// reaching EventBus.
		if (registered) {
			EventBus.getDefault().unregister(this);
			registered = false;
		}
		super.onDetachedFromWindow();
	}
}
