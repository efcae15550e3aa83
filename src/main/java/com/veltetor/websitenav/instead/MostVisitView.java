/*
 * Builds a most-visited card that shows navBean.sp in pages of six, laid out as rows of two links
 * separated by horizontal lines. loadContent creates the page container and shows page 0. Each
 * onInitViews call shows the page stored in nextPage, so pages rotate and wrap. Every link,
 * divider and vertical line created is kept in a list, which setNightMode walks to recolor them
 * after content is loaded.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.websitenav.NavHorizontaLine;
import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

public class MostVisitView extends NavBaseView {

	/**
	 * Two entries are added per row on every page shown, including an empty second slot.
	 */
	private ArrayList<TextView> itemViews = new ArrayList<TextView>();
	private List<NavHorizontaLine> dividers = new ArrayList<NavHorizontaLine>();
	/**
	 * Vertical lines from every row built; loadContent colors them once and setNightMode recolors
	 * them.
	 */
	private List<View> verVirLines = new ArrayList<View>();
	private LinearLayout pageContainer;
	private Context context6;
	private List<ArrayList<NavDataItem>> pages;
	private int nextPage;

	public MostVisitView(Context context, WebsiteNavFragment fragment,
			NavCommonBean navBean, boolean nightMode) {
		super(context, fragment, navBean, nightMode);
		context6 = context;
		initView(nightMode);		
	}
	
	@Override
	protected void onInitViews() {
		showPage(nextPage);
	}

	/**
	 * Rebuilds pageContainer for one page and sets nextPage so the following call shows the next
	 * page. pageContainer must already exist, which loadContent guarantees.
	 */
	private void showPage(int pageIndex) {
		if (pages == null || pages.size() == 0) {
			return;
		}
		// Rows are size divided by 2, rounded up. A page of 5 gives 3 rows, and the last row fills
		// only its left slot because the column loop stops at index 4.
		int size = pages.get(pageIndex).size();
		int rowcount = -1;
		if (size % 2 == 0) {
			rowcount = size / 2;
		} else {
			rowcount = size / 2 + 1;
		}
		pageContainer.removeAllViews();
		List<NavDataItem> subList = pages.get(pageIndex);
		// each row holds two items
		for (int row = 0; row < rowcount; row++) {
			View view = LayoutInflater.from(context6).inflate(
					R.layout.nav_mostvisit_site, null);
			View layout0 = view.findViewById(R.id.layout_mostvisit_item0);
			View layout1 = view.findViewById(R.id.layout_mostvisit_item1);
			View verVirline = view.findViewById(R.id.layout_mostvisit_vline0);
			verVirLines.add(verVirline);
			pageContainer.addView(view);
			List<View> itemList = new ArrayList<View>();
			itemList.add(layout0);
			itemList.add(layout1);
			layout0.setSelected(nightMode);
			layout1.setSelected(nightMode);
			itemViews.add((TextView) layout0);
			itemViews.add((TextView) layout1);
			if (subList != null && subList.size() > 0) {
				for (int column = 0; column < 2 && row * 2 + column < subList.size(); column++) {
					int itemIndex = row * 2 + column;
					NavDataItem item = subList.get(itemIndex);
					View itemlayout = itemList.get(column);
					setTitleText((TextView) itemlayout, item.t, item.c);
					if (navBean != null) {
						bindItemClick(itemlayout, item, new UmengInfo("card"
								+ navBean.id, row, column));
					} else {
						bindItemClick(itemlayout, item, new UmengInfo(
								"baiduhotworld", row, column));
					}
				}
			}
			// Dividers go between rows only, so 3 rows get 2 dividers.
			if (row != rowcount - 1) {
				NavHorizontaLine line = new NavHorizontaLine(context6);
				line.setNightMode(nightMode);
				pageContainer.addView(line);
				dividers.add(line);
			}
		}
		// With 2 pages, showing page 1 sets nextPage to 0.
		if (pageIndex == pages.size() - 1) {
			nextPage = 0;
		} else {
			nextPage = pageIndex + 1;
		}
		pageContainer.startAnimation(itemAnimation);
		refreshTitle();
	}

	private void initView(boolean nightMode) {
		setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night
				: R.drawable.wbs_nav_group_bg);
		setOrientation(LinearLayout.VERTICAL);
		titleView = new NavTitle(context6);
		titleView.initLayout(nightMode);
		titleView.setContent(navBean.t, navBean.subt, null);
		int vh = context6.getResources().getDimensionPixelSize(
				R.dimen.wbs_nav_view_minHeight);
		setMinimumHeight(vh);
		addView(titleView);
	}

	@Override
	public void loadContent() {
		// A card without sp items gets no page container, and onInitViews then returns early from
		// showPage because pages is null.
		if (navBean.sp != null && navBean.sp.size() > 0) {
			pages = NavLocalStore.partitionDataItems(navBean.sp, 6);
			pageContainer = new LinearLayout(context6);
			pageContainer.setOrientation(LinearLayout.VERTICAL);
			addView(pageContainer);
			showPage(0);
			if (verVirLines != null && verVirLines.size() > 0) {
				for (View view : verVirLines) {
					// Picks the line color from resources by night mode directly, while
					// setNightMode uses setLineBackgroundColor.
					view.setBackgroundColor(nightMode ? context6
							.getResources().getColor(R.color.wbs_nav_line_color_night) : context6
							.getResources().getColor(R.color.wbs_nav_line_color));
				}
			}
		}
		// Only the bottom view is added; this card adds no ad view.
		ensureBottomView();
	}

	
	@Override
	protected void onLoadData() {
	}

	@Override
	public void setNightMode(Boolean isSet) {
		super.setNightMode(isSet);
		if (contentLoaded) {
			refreshTextColors(itemViews, true);
			if (dividers.size() > 0) {
				for (View view : dividers) {
					setLineBackgroundColor(view);
				}
			}
			if (verVirLines.size() > 0) {
				for (View view : verVirLines) {
					setLineBackgroundColor(view);
				}
			}
		}
	}

}
