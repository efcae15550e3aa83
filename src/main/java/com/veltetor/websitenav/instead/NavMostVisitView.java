/*
 * Card view listing most-visited sites two per row, with horizontal lines between rows and a title
 * whose icon opens a dialog to clear that history. The owner pushes sites in through setData,
 * which keeps the first listener it is given; loadContent does nothing. updateSites rebuilds the
 * rows when there is history and the feature is enabled, and otherwise empties and hides the card.
 * Site texts, horizontal lines and per-row vertical lines are collected in lists so setNightMode
 * can recolor them.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.Browser;
import com.veltetor.common.widget.CustomDialog;
import com.veltetor.utils.ClickTracker;
import com.veltetor.utils.LocalizedStrings;
import com.veltetor.utils.LogUtils;
import com.veltetor.websitenav.NavHorizontaLine;
import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavSite;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

public class NavMostVisitView extends NavBaseView implements NavClickable {

	/**
	 * Package-visible so MostVisitDeleteListener can empty it after deleting the history.
	 */
	ViewGroup container;
	private TextView titleText;
	Context context;
	/**
	 * Every row slot, filled or not, kept for night-mode recoloring.
	 */
	private List<TextView> siteTexts = new ArrayList<TextView>();
	/**
	 * Horizontal lines between rows, one fewer than the rows built in a pass.
	 */
	private List<NavHorizontaLine> dividers = new ArrayList<NavHorizontaLine>();
	/**
	 * The vertical line inside each row, recolored with the mode.
	 */
	private List<View> lineViews2 = new ArrayList<View>();

	/*网站结合*/
	private void updateSites(List<NavSite> sites, final boolean isRefresh,
			final boolean isNight) {
		// Null and empty lists both count as no history.
		boolean haveHistory = (sites != null && sites.size() != 0) ? true : false;
		// Rows are rebuilt only when there is history and LocalizedStrings reports the
		// most-visited feature enabled; otherwise the rows are cleared.
		if (haveHistory && LocalizedStrings.isMostVisitEnabled(Browser.getApplication())) {
			titleView.setIconEnabled(true);

			if (getChildCount() == 0) {

				// Old rows are removed first so a refresh does not stack new rows under old ones.
				container.removeAllViews();
				addSiteRows(sites, isNight);
			} else {

				container.removeAllViews();
				addSiteRows(sites, isNight);
			}

		} else {
			// Clears rows, hides the whole card and turns off the clear icon when there is nothing
			// to show.
			if (getChildCount() != 0) {
				container.removeAllViews();
				setVisibility(View.GONE);
				titleView.setIconEnabled(false);
			}
		}

	}

	/**
	 * Builds one inflated row per group of two sites, fills each slot with a site's text and icon,
	 * and adds a horizontal line after every row but the last: with 3 groups, lines follow rows 0
	 * and 1 only.
	 */
	private void addSiteRows(List<NavSite> sites, boolean isNight) {
		List<List<NavSite>> siteGroups = NavLocalStore.partitionSites(sites, 2);
		if (siteGroups != null && siteGroups.size() > 0) {
			int count = siteGroups.size();
			for (int i = 0; i < count; i++) {
				List<NavSite> data = siteGroups.get(i);
				View view = LayoutInflater.from(context).inflate(
						R.layout.nav_mostvisit_site, null);
				View item0 = view.findViewById(R.id.layout_mostvisit_item0);
				View item1 = view.findViewById(R.id.layout_mostvisit_item1);
				View vline0 = view.findViewById(R.id.layout_mostvisit_vline0);

				lineViews2.add(vline0);
				container.addView(view);

				ArrayList<View> items = new ArrayList<View>();
				items.add(item0);
				items.add(item1);
				// Selection follows the card's nightMode field, not the isNight argument.
				item0.setSelected(nightMode);
				item1.setSelected(nightMode);

				siteTexts.add((TextView) item0);

				siteTexts.add((TextView) item1);

				if (data != null && data.size() > 0) {
					int max = Math.min(data.size(), 2);
					for (int j = 0; j < max; j++) {
						View item = items.get(j);
						NavSite site = data.get(j);
						((TextView) item).setText(site.t);
						// Icons are looked up by site URL, falling back to the default earth
						// drawable when none is found.
						Drawable drawable = LocalizedStrings.getSiteIcon(context, site.u);
						if(drawable==null){
							drawable=resources.getDrawable(R.drawable.default_earth);
						}
						// setCompoundDrawables uses the drawable's bounds as they are, so they are
						// set to the icon size; the icon goes left of the text.
						int iconSize = resources
								.getDimensionPixelSize(R.dimen.website_nav_mostvisite_icon);
						drawable.setBounds(0, 0, iconSize, iconSize);
						((TextView) item).setCompoundDrawables(drawable, null,
								null, null);
						if (isNight) {
							((TextView) item).setTextColor(resources
									.getColor(R.color.nav_text_night_color));
						} else {
							((TextView) item).setTextColor(resources
									.getColor(R.color.nav_text_color));
						}
						// Tags, touch, click and long-click handlers are set only once a listener
						// has come through setData.
						if (navListener != null) {
							item.setTag(R.id.website_nav_wid, site.id);
							item.setTag(R.id.website_nav_url, site.u);
							item.setTag(R.id.website_nav_title, site.t);
							item.setOnTouchListener(navListener.navItemTouchListener);
							if(navBean != null){
								ClickTracker.setUmengEventTag(item, new UmengInfo("card"+navBean.id,i, j));
							}else{
								ClickTracker.setUmengEventTag(item, new UmengInfo("mostvisit",i, j));
							}
							// Slots in row 0 use the listener's more-click handler; later rows use
							// its item click handler.
							if (i != 0) {
								item.setOnClickListener(navListener.navItemClickListener);
							}else{
								item.setOnClickListener(navListener.moreClickListener);
							}
							item.setOnLongClickListener(navListener.navItemWidgetLongClickListener);
						}

					}
				}
				if (i != count - 1) {
					NavHorizontaLine hline = new NavHorizontaLine(context);
					hline.setNightMode(isNight);
					container.addView(hline);
					dividers.add(hline);
				}
			}

			// Vertical lines are colored from isNight after all rows are added.
			if (lineViews2 != null && lineViews2.size() > 0) {

				for (View v : lineViews2) {
					v.setBackgroundColor(isNight ? context.getResources()
							.getColor(R.color.wbs_nav_line_color_night)
							: context.getResources().getColor(
									R.color.wbs_nav_line_color));
				}
			}
		}
	}

	/**
	 * The base is built from the context alone; navBean is not passed in here, so tag code checks
	 * it for null.
	 */
	public NavMostVisitView(Context context,boolean nightMode) {
		super(context);
		this.context = context;
		initView(nightMode);
	}

	private void initView(boolean nightMode) {
		// Stored before any row is built because addSiteRows reads nightMode for slot selection.
		this.nightMode = nightMode;
		setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night : R.drawable.wbs_nav_group_bg);

		LayoutInflater.from(context).inflate(R.layout.nav_mostvisite_layout,this);
		titleView = (NavTitle) findViewById(R.id.nav_title);
		titleView.initLayout(nightMode);
		// This card receives title clicks in its own onClick.
		titleView.setOnTitleClickListener(this);
		// The clear icon stays off until updateSites finds history.
		titleView.setIconEnabled(false);
		container = (ViewGroup)findViewById(R.id.website_layout);
	}

	@Override
	public void loadContent() {

	}

	// 加载，显示历史记录
	public void setData(WebsiteNavFragment listener, List<NavSite> sites,
			boolean isNight, boolean isRefresh) {

		// Only the first listener is kept; later calls reuse it.
		if (navListener == null) {
			navListener = listener;
		}
		updateSites(sites, isRefresh, isNight);
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onInitViews() {
	}

	@Override
	public void onClick(View v) {

		// Only clicks coming from an ImageView open the confirm dialog; other title clicks are
		// ignored.
		if (v instanceof ImageView) {
			/* 单击对话框点击按钮 */
			LogUtils.info("wb", "清除访问记录......");
			if(navBean != null  && navBean.id != null){
				ClickTracker.trackEvent("card"+navBean.id, "item_title_del");
			}

			final CustomDialog dialog = new CustomDialog(context);
			// The dialog is shown before its message and handlers are set; both the delete and the
			// cancel handler dismiss it.
			dialog.show(); // 显示
			dialog.setMessage("清除\"最常访问\"数据？");
			dialog.setConfirmListener(new MostVisitDeleteListener(this, dialog));
			dialog.setCancelListener(new MostVisitCancelListener(this, dialog));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setNightMode(Boolean nightMode) {
		super.setNightMode(nightMode);
		if (titleText != null) {
			if (nightMode) {
				titleText.setTextColor(resources
						.getColor(R.color.nav_text_night_color));
			} else {
				titleText.setTextColor(resources
						.getColor(R.color.nav_text_color));
			}
		}
		// Lines and texts are recolored in place, so rows built earlier follow the new mode
		// without a rebuild.
		if (dividers != null && dividers.size() > 0) {
			for (NavHorizontaLine line : dividers) {
				line.setNightMode(nightMode);
			}
		}
		if (lineViews2 != null && lineViews2.size() > 0) {
			for (View v : lineViews2) {
				setLineBackgroundColor(v);
			}
		}

		// Each row slot gets the selection state and text color for the new mode.
		for (TextView text : siteTexts) {
			text.setSelected(this.nightMode);
			if (nightMode) {
				text.setTextColor(resources.getColor(R.color.nav_text_night_color));
			} else {
				text.setTextColor(resources.getColor(R.color.nav_text_color));
			}
		}
	}
}
