/*
 * Builds a card with up to four single-line links from navBean.item and up to two text rows built
 * from navBean.cata. The layout is inflated at construction, but its list and grid containers sit
 * in a ViewStub and are found only in onLoadData, which must run before loadContent fills them.
 * The night field is read when items are built, and setNightMode restyles links and rows once
 * content is loaded.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

public class NavXihaView extends NavBaseView {

	private ViewStub viewStub;

	private ViewGroup listLayout;
	private ViewGroup gridLayout;
	private boolean night;
	/**
	 * Passed to createTextRow for every grid row and later recoloured in setNightMode.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();
	private Context context;
	
	public NavXihaView(Context context,WebsiteNavFragment fragment, NavCommonBean navBean,boolean nightMode) {
		super(context, fragment, navBean,nightMode);
		this.context = context;
		initView(nightMode);
	}
	
	// builds at most four single-line text items
	private void addItemViews(List<NavDataItem> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		int textSize = context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_text_size);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_titleline_margin);
		int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_xiha_item_height);

		Drawable images = context.getResources().getDrawable(R.drawable.card_content_xh_ico);
		// Six items give four views; two items give two.
		int count = Math.min(items.size(), 4);
		// Clearing first keeps a repeated load from stacking duplicate links.
		listLayout.removeAllViews();

		for (int index = 0; index < count; index++) {
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			// The icon sits left of the text at its own size, spaced by the padding set below.
			textView.setCompoundDrawablesWithIntrinsicBounds(images, null, null,null);

			setTitleText(textView, items.get(index).t, items.get(index).c);
			textView.setBackgroundResource(R.drawable.nav_item_bg);
			textView.setSelected(night);
			textView.setCompoundDrawablePadding(padding);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
			// Only a bottom margin, spacing the links apart.
			params.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_margin2));
			
			listLayout.addView(textView, params);
			ClickTracker.setWebsiteNavId(textView, items.get(index).id);
			if(navBean != null){
				// Links report type 0 with their index in the list.
				bindItemClick(textView, items.get(index), new UmengInfo("card" + navBean.id, 0, index));
			}else{
				bindItemClick(textView, items.get(index), new UmengInfo("xihanews", 0, index));
			}

		}

	}
	private void initView(boolean nightMode) {
		this.night = nightMode;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.nav_xiha_layout, this);

		applyNightMode(nightMode);
		
		viewStub = (ViewStub) findViewById(R.id.view_stub);

	}

	@Override
	public void loadContent() {
		if (navBean != null) {
			if (navBean.item != null) {
				addItemViews(navBean.item);
			}
			// cata is handed over in pages of 3; each page becomes one row.
			ArrayList<ArrayList<NavDataItem>> pages = NavLocalStore.partitionDataItems(navBean.cata, 3);
			addGridItems(pages);
			refreshTitle();
		}

	}

	public void addGridItems(List<ArrayList<NavDataItem>> pages) {
		if (pages != null && pages.size() > 0) {
			// Cleared only when there is a page, so an empty cata leaves earlier rows in place.
			gridLayout.removeAllViews();

			// At most the first two pages are used; five pages still give only rows 0 and 1.
			for (int i = 0; i < 2 && i < pages.size(); i++) {
				UmengInfo info = new UmengInfo();
				info.type = "click_index_top_news";
				info.row = i;
				info.subModule = "xiha_news";
				 View textRow = createTextRow(pages.get(i), textViews, night, info, false);
				 gridLayout.addView(textRow);
			}
		}
	}
	
	@Override
	protected void onLoadData() {
		if (viewStub != null && viewStub.getParent() != null) {
			viewStub.inflate();
		}

		adText = (TextView)findViewById(R.id.tv_ad);
		listLayout = (ViewGroup) findViewById(R.id.four_news_layout);
		gridLayout = (ViewGroup) findViewById(R.id.grid_item);

		bindAdAndBottom();
	}

	@Override
	protected void onInitViews() {
	}

	@Override
	public void setNightMode(Boolean nightMode) {
		super.setNightMode(nightMode);
		this.night = nightMode;
		if (contentLoaded) {
			// The casts hold because addItemViews only adds TextViews to this layout; the day
			// colour is taken from the tag stored under day_text_color.
			for(int i = 0; i < listLayout.getChildCount(); i++) {
				TextView textView = (TextView) listLayout.getChildAt(i);
				textView.setSelected(nightMode);
				textView.setTextColor(nightMode?resources.getColor(R.color.nav_text_night_color):(Integer) textView.getTag(R.id.day_text_color));
			}
			refreshTextColors(textViews, true);
		}
	}
	
}
