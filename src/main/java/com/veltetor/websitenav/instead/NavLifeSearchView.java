/*
 * Card view that lays cata items out in rows of five text entries under a title, each entry with a
 * lazily loaded icon above its text. The constructor builds and adds the title; loadContent
 * creates or clears one vertical container, inflates a row for every group of five, binds each
 * filled slot's click, text, icon and tracking tag, and attaches the container once. Every slot of
 * every row is kept in textViews so setNightMode can recolor them after loading.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

public class NavLifeSearchView extends NavBaseView {
	private Context context;
	private LinearLayout container;
	/**
	 * Holds all row slots, including ones left empty by a short last group, for night-mode
	 * recoloring.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();

	public NavLifeSearchView(Context context, WebsiteNavFragment parent,NavCommonBean navBean, boolean nightMode) {
		super(context, parent,navBean, nightMode);
		this.context = context;
		initView(nightMode);
	}

	/*
	 * 初始化视图
	 */
	private void initView(boolean nightMode) {
		setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night : R.drawable.wbs_nav_group_bg);
		setOrientation(LinearLayout.VERTICAL);
		titleView = new NavTitle(context);
		titleView.initLayout(nightMode);
		titleView.setContent(navBean.t, navBean.subt, null);
		this.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_view_minHeight));
		addView(titleView);
	}

	@Override
	public void loadContent() {
		if (navBean == null) {
			return;
		}
		if (navBean.cata != null && navBean.cata.size() > 0) {
			// getDimension returns pixels as a float, truncated here; this square size is passed
			// to each ItemIconCallback.
			int iconSize = (int) context.getResources().getDimension(R.dimen.website_nav_life_icon);
			ArrayList<ArrayList<NavDataItem>> lifeGroups = NavLocalStore.partitionDataItems(navBean.cata, 5);
			if (lifeGroups != null && lifeGroups.size() > 0) {
				// Reusing the container on reload keeps its place in the card; its old rows are
				// removed so rows are not added twice.
				if (container == null) {
					container = new LinearLayout(context);
					container.setOrientation(LinearLayout.VERTICAL);
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					params.setMargins(padding, padding, padding, padding);
					container.setLayoutParams(params);
				} else {
					container.removeAllViews();
				}

				ArrayList<View> lifeItemViews = new ArrayList<View>();
				for (int i = 0; i < lifeGroups.size(); i++) {
					List<NavDataItem> data = lifeGroups.get(i);
					// Inflated without a parent, so the row root's layout attributes are ignored
					// and container.addView gives it default parameters.
					View view = LayoutInflater.from(context).inflate(R.layout.nav_life_search, null);
					View item0 = view.findViewById(R.id.layout_life_s_item0);
					View item1 = view.findViewById(R.id.layout_life_s_item1);
					View item2 = view.findViewById(R.id.layout_life_s_item2);
					View item3 = view.findViewById(R.id.layout_life_s_item3);
					View item4 = view.findViewById(R.id.layout_life_s_item4);
					View vline0 = view.findViewById(R.id.layout_life_s_vline0);
					View vline1 = view.findViewById(R.id.layout_life_s_vline1);
					View vline2 = view.findViewById(R.id.layout_life_s_vline2);
					View vline3 = view.findViewById(R.id.layout_life_s_vline3);
					// All four vertical dividers are hidden, so the slots sit side by side without
					// separators.
					vline0.setVisibility(View.GONE);
					vline1.setVisibility(View.GONE);
					vline2.setVisibility(View.GONE);
					vline3.setVisibility(View.GONE);
					container.addView(view);
					// Reused for each row: cleared and refilled so index j maps to slot j of the
					// current row.
					lifeItemViews.clear();
					lifeItemViews.add(item0);
					lifeItemViews.add(item1);
					lifeItemViews.add(item2);
					lifeItemViews.add(item3);
					lifeItemViews.add(item4);
                    textViews.add((TextView) item0);
                    textViews.add((TextView) item1);
                    textViews.add((TextView) item2);
                    textViews.add((TextView) item3);
                    textViews.add((TextView) item4);

					// Fills at most five slots; a last group of 3 fills slots 0 to 2 and leaves
					// slots 3 and 4 as the layout defines them.
					int max = Math.min(data.size(), 5);
					UmengInfo tempInfo;
					// The template is built from row index i; each slot then gets a fresh
					// UmengInfo copying its row, subModule and type, with colum set to the slot
					// index j.
					if(navBean != null){
						tempInfo = new UmengInfo("card"+navBean.id, i, "practicalSearch");
					}else{
						tempInfo = new UmengInfo("lifehelper", i, "practicalSearch");
					}
					for (int j = 0; j < max; j++) {
						NavDataItem info = (NavDataItem) data.get(j);

						TextView item = (TextView) lifeItemViews.get(j);

						bindClickWithTags(item, info.u, info.t); //绑定响应事件
						setTitleText(item, info.t, info.c);
						// The icon is fetched by key under "navsite"; the callback puts it above
						// the text when the bitmap arrives, so the text appears first.
						com.fedorvlasov.lazylist.ImageLoader.getInstance(context)
								.displayImageByKey("navsite", info.img, item,
										false, new ItemIconCallback(this, iconSize, item));

						ClickTracker.setWebsiteNavId(item, info.id);
						UmengInfo mInfo = new UmengInfo();
						mInfo.row = tempInfo.row;
						mInfo.subModule = tempInfo.subModule;
						mInfo.type = tempInfo.type;
						mInfo.colum = j;
						item.setTag(R.id.umeng_event_tag, mInfo);
					}
				}
				// The container is added on the first load; a reused one is already attached.
				if (container.getParent() == null) {
					addView(container);
				}
			}
		}
		// Ad and bottom views are ensured even when cata is empty, so the card still gets them
		// with no rows.
		ensureAdView();
		ensureBottomView();
		refreshTitle();
	}

	/**
	 * Nothing loads lazily here; all building happens in loadContent.
	 */
	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onInitViews() {

	}

	@Override
	public void setNightMode(Boolean nightMode) {
		super.setNightMode(nightMode);
		if (contentLoaded) {
			refreshTextColors(textViews,true);
		}
	}
}
