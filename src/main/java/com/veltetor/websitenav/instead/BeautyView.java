/*
 * Builds a navigation card with a title, a rotating picture area and a text-link area, both filled
 * from the card bean. loadContent splits navBean.p into picture pages of 3 and navBean.cata into
 * text pages of 5, creates the two containers on first use, and shows page 0 of each. nextPage and
 * nextRow remember where to continue, so each later onInitViews call advances the picture area one
 * page and wraps to 0 after the last. titleViews collects every text link built, so setNightMode
 * can recolor them once content has loaded.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;

public class BeautyView extends NavBaseView {

	/**
	 * Context used by initView and loadContent to build child views and read dimensions.
	 */
	private Context context7;
	private ArrayList<TextView> titleViews = new ArrayList<TextView>();
	private ArrayList<ArrayList<NavDataItem>> picPages;
	private ArrayList<ArrayList<NavDataItem>> txtPages;
	private RelativeLayout picContainer;
	private LinearLayout txtContainer;
	/**
	 * Index of the picture page that onInitViews shows next; it returns to 0 after the last page,
	 * so the rotation wraps.
	 */
	private int nextPage;
	/**
	 * Set only when the text area is rebuilt, that is when showPages is called with txtPage 0.
	 */
	private int nextRow;
	private boolean nightMode2;

	public BeautyView(Context context, WebsiteNavFragment fragment,
			NavCommonBean navBean, boolean nightMode) {
		super(context, fragment, navBean, nightMode);
		this.context7 = context;
		initView(nightMode);
	}

	/**
	 * Each container is touched only when it exists and the requested index is in range, so a card
	 * without pictures or text skips that area. The text area is rebuilt only for txtPage 0 and
	 * shows up to the first two text pages as rows; any other index leaves it as it is. Example:
	 * with 3 text pages, startrows is 2, rows 0 and 1 are added and nextRow becomes 1.
	 */
	private void showPages(int picPage, int txtPage) {
		if (picContainer != null && picPages.size() > picPage) {
			picContainer.removeAllViews();
			
			UmengInfo umengInfo = new UmengInfo();
			if (navBean != null) {
				umengInfo.type  = "card" + navBean.id;
			} else {
				umengInfo.type  = "beauty1";
			}
			umengInfo.subModule = "beauty_pic";
			
			View picView = createBigImageLayout(picPages.get(picPage),
					nightMode2, umengInfo);
			picContainer.addView(picView);
			picContainer.startAnimation(itemAnimation);
			// With 3 picture pages, showing page 2 sets nextPage to 0 and showing page 0 sets it
			// to 1.
			nextPage = picPage == picPages.size() - 1 ? 0 : picPage + 1;
		}
		if (txtContainer != null && txtPages.size() > txtPage) {
			if (txtPage == 0) {
				int startrows = Math.min(txtPages.size() , 2);
				txtContainer.removeAllViews();
				for (int i = txtPage * 2; i < txtPage * 2 + startrows
						&& i < txtPages.size(); i++) {
					
					UmengInfo umengInfo = new UmengInfo();
					if (navBean != null) {
						umengInfo.type  = "card" + navBean.id;
					} else {
						umengInfo.type  = "beauty2";
					}
					
					umengInfo.subModule = "beauty_txt";
					// The row index in the tracking info is the text page number, so the two rows
					// are tagged 0 and 1.
					umengInfo.row = i;
					
					View textView = createTextRow(txtPages.get(i), titleViews,
							nightMode2, umengInfo, false);
					txtContainer.addView(textView);
				}
				txtContainer.startAnimation(itemAnimation);
				nextRow = txtPage == txtPages.size() - 1 ? 0 : txtPage + 1;
			}
		}
	}

	private void initView(boolean nightMode) {
		// Stored for showPages, which passes it to the row builders.
		nightMode2 = nightMode;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night
				: R.drawable.wbs_nav_group_bg);
		titleView = new NavTitle(context7);
		titleView.initLayout(nightMode);
		// navBean is dereferenced here, so the constructor needs a non-null bean even though
		// loadContent checks for null.
		titleView.setContent(navBean.t, navBean.subt, null);
		int vh = context7.getResources().getDimensionPixelSize(
				R.dimen.wbs_nav_view_minHeight);
		setMinimumHeight(vh);
		addView(titleView);
	}

	@Override
	public void loadContent() {
		if (navBean == null) {
			return;
		}
		// A null list counts as size 0, so an absent list is treated as empty and its container is
		// never created.
		int picSize = navBean != null ? (navBean.p != null ? navBean.p.size()
				: 0) : 0;
		if (picSize > 0) {
			picPages = NavLocalStore.partitionDataItems(navBean.p, 3);
			// The containers are created once; calling loadContent again reuses them and only
			// replaces their contents.
			if (picContainer == null) {
				picContainer = new RelativeLayout(context7);
				LinearLayout.LayoutParams picParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				picParam.bottomMargin = padding;
				addView(picContainer, picParam);
			}
		}
		int txtSize = navBean != null ? (navBean.cata != null ? navBean.cata
				.size() : 0) : 0;
		if (txtSize > 0) {
			txtPages = NavLocalStore.partitionDataItems(navBean.cata, 5);
			if (txtContainer == null) {
				txtContainer = new LinearLayout(context7);
				txtContainer.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				txtParam.bottomMargin = resources
						.getDimensionPixelSize(R.dimen.wbs_nav_margin8);
				addView(txtContainer, txtParam);
			}
		}
		// Runs after both containers exist, so page 0 of each is shown at once; the ad and bottom
		// views are then appended below them.
		showPages(0, 0);
		ensureAdView();
		ensureBottomView();
		refreshTitle();
	}

	
	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onInitViews() {
		// Continues the rotation from the indexes saved by the previous showPages call.
		showPages(nextPage, nextRow);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		adjustLayoutWidth(picContainer, newConfig);
		adjustLayoutWidth(txtContainer, newConfig);
		adjustLayoutWidth((ViewGroup)findViewById(R.id.ad) , newConfig);
	}
	
	@Override
	public void setNightMode(Boolean isSet) {
		super.setNightMode(isSet);
        // Text links exist only after loadContent, so recoloring waits for contentLoaded.
        if (contentLoaded) {
	        refreshTextColors(titleViews, true);
        }
	}
}
