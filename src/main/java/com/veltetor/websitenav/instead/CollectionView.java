/*
 * Builds a navigation card that lists navBean.group as rows of up to five links, inflating one row
 * layout per page of five items. The first link in each row gets its own color pair and is tracked
 * in firstTexts, while the other four go to otherTexts. setNightMode uses these two lists to
 * recolor after content is loaded. Layout and title are set up once in the constructor, while
 * loadContent clears the list container and rebuilds every row.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionView extends NavBaseView {

	private Context context8;
	private LinearLayout listContainer;
	/**
	 * Grows on each loadContent by one entry per row, and otherTexts by four per row, including
	 * slots that hold no item.
	 */
	private List<TextView> firstTexts = new ArrayList<TextView>();
	private List<TextView> otherTexts = new ArrayList<TextView>();

	public CollectionView(Context context, WebsiteNavFragment fragment,
			NavCommonBean navBean, boolean nightMode) {
		super(context, fragment, navBean, nightMode);
		this.context8 = context;
		initView(nightMode);
	}

	private void initView(boolean nightMode) {
		setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night
				: R.drawable.wbs_nav_group_bg);
		setOrientation(LinearLayout.VERTICAL);
		this.nightMode = nightMode;
		titleView = new NavTitle(context8);
		titleView.initLayout(nightMode);
		titleView.setContent(navBean.t, navBean.subt, null);
		int vh = context8.getResources().getDimensionPixelSize(
				R.dimen.wbs_nav_view_minHeight);
		// Reserves four times the base card height before content arrives.
		setMinimumHeight(vh * 4);
		addView(titleView);
		listContainer = new LinearLayout(context8);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		LayoutParams listPm = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(listContainer, listPm);
	}

	@Override
	public void loadContent() {
		// Removes old rows so a repeated load does not stack them.
		listContainer.removeAllViews();
		if (navBean.group != null && navBean.group.size() > 0) {
			ArrayList<ArrayList<NavDataItem>> pageList = NavLocalStore
					.partitionDataItems(navBean.group, 5);
			List<View> itemList = new ArrayList<View>();
			for (int row = 0; row < pageList.size(); row++) {
				
				ArrayList<NavDataItem> dataItems = pageList.get(row);
				if (dataItems == null) {
					continue;
				}
				
				View view = LayoutInflater.from(context8).inflate(
						R.layout.nav_sites_collection, null);
				View layout0 = view.findViewById(R.id.layout_c_item0);
				View layout1 = view.findViewById(R.id.layout_c_item1);
				View layout2 = view.findViewById(R.id.layout_c_item2);
				View layout3 = view.findViewById(R.id.layout_c_item3);
				View layout4 = view.findViewById(R.id.layout_c_item4);
				View verItem0 = view.findViewById(R.id.layout_c_vline0);
				View verItem1 = view.findViewById(R.id.layout_c_vline1);
				View verItem2 = view.findViewById(R.id.layout_c_vline2);
				View verItem3 = view.findViewById(R.id.layout_c_vline3);
				View verItem4 = view.findViewById(R.id.layout_c_vline4);
				View verItem5 = view.findViewById(R.id.layout_c_vline5);
				View line = view.findViewById(R.id.layout_c_hline);
				// The inflated row carries divider views; all six vertical lines and the
				// horizontal line are hidden so rows appear without separators.
				verItem0.setVisibility(View.GONE);
				verItem1.setVisibility(View.GONE);
				verItem2.setVisibility(View.GONE);
				verItem3.setVisibility(View.GONE);
				verItem4.setVisibility(View.GONE);
				verItem5.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				int padding = (int) context8.getResources().getDimension(R.dimen.wbs_nav_item_title_padding);
				// Only the first row gets a top margin and only the last a bottom margin. With one
				// row, row 0 matches first, so it gets the top margin and no bottom margin. With
				// three rows, row 1 is added with no layout params.
				if(row==0){
					params.topMargin = padding;
					listContainer.addView(view, params);
				}else if(row==pageList.size()-1){
					params.bottomMargin = padding;
					listContainer.addView(view, params);
				}else {
					listContainer.addView(view);
				}
				// itemList is reused for every row; clearing it keeps indexes 0 to 4 pointing at
				// this row's five slots.
				itemList.clear();
				itemList.add(layout0);
				itemList.add(layout1);
				itemList.add(layout2);
				itemList.add(layout3);
				itemList.add(layout4);
				// The five slots are cast to TextView, so the row layout must declare them as text
				// views.
				firstTexts.add((TextView) layout0);
				otherTexts.add((TextView) layout1);
				otherTexts.add((TextView) layout2);
				otherTexts.add((TextView) layout3);
				otherTexts.add((TextView) layout4);
				// column indexes the five slots directly, so a page may hold at most five items;
				// slots past the page's size stay empty.
				for (int column = 0; column < dataItems.size(); column++) {
					NavDataItem item = dataItems.get(column);
					TextView itemView = (TextView) itemList.get(column);
					if (column == 0) {
						// The first column uses the bottom-text color pair for day and night; the
						// other columns use the default title colors.
						setTitleTextWithColors(itemView, item.t, item.c,
								R.color.wbs_bttom_text_color,
								R.color.wbs_bttom_text_night_color);
					} else {
						setTitleText((TextView) itemView, item.t, item.c);
					}
					// Selected state mirrors night mode, as setNightMode does later for the first
					// links.
					itemView.setSelected(nightMode);
					
					if (navBean != null) {
						bindItemClick(itemView, item, new UmengInfo("card" + navBean.id,
								row, column));
					} else {
						bindItemClick(itemView, item, new UmengInfo("coolsite",
								row, column));
					}
				}
			}
		}

		ensureAdView();
		ensureBottomView();

		refreshTitle();
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onInitViews() {

	}
	
	@Override
	public void setNightMode(Boolean isSet) {
		super.setNightMode(isSet);
		if (contentLoaded) {
			if(firstTexts.size() > 0){
				for (TextView first : firstTexts) {
					// At night the first links get the night bottom-text color directly; in day
					// mode they take the color getViewTextColor returns for the view.
					first.setSelected(nightMode);
					first.setTextColor(nightMode ? resources
							.getColor(R.color.wbs_bttom_text_night_color)
							: getViewTextColor(first));
				}
			}
			refreshTextColors(otherTexts ,true);
		}
	}
}
