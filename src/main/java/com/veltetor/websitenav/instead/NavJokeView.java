/*
 * Card view showing one highlighted text entry above a grid page of items, letting the user step
 * through both. The constructor inflates the card layout and finds a view stub; onLoadData
 * inflates that stub and looks up the text and grid views, and loadContent returns early until it
 * has done so. loadContent shows show entry 0 and grid page 0 from cata split by 6. Each
 * onInitViews call, such as the one NavRefreshListener makes, shows the next entry and next page,
 * wrapping to the start after the last.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;

import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;

public class NavJokeView extends NavBaseView {

	private Context context;

	private NavJokeAdapter adapter;

	/* 首单元格控件容器 */
	private TextView jokeText;
	/* 布置视图内嵌网格视图对象 */
	private GridView gridView;
	/* 布置视图内嵌网格视图数据 */
	private ArrayList<ArrayList<NavDataItem>> jokeGroups;
	/**
	 * Index of the next show entry and next grid page; both start at 1 because loadContent already
	 * displays index 0.
	 */
	private int showIndex = 1;
	private int cataIndex = 1;

	private ViewStub jokeStub;

	public NavJokeView(Context context, WebsiteNavFragment parent, NavCommonBean navBean,boolean nightMode) {
		super(context, parent, navBean,nightMode);
		this.context = context;
		initView(nightMode);
	}

	/**
	 * Shows show entry idx and grid page cindex, then advances each counter with wrap-around: with
	 * 3 entries, idx 2 sets showIndex back to 0. An out-of-range index skips that part without
	 * advancing, so with a single entry index 1 never matches and the entry from loadContent
	 * stays. Relies on loadContent having set jokeGroups.
	 */
	private void showItems(int idx, int cindex) {
		if (navBean.show.size() > idx) {
			setTitleTextWithColors(jokeText, navBean.show.get(idx).t,
					navBean.show.get(idx).c, R.color.nav_text_color, R.color.wbs_text_night_color);
			String url = navBean.show.get(idx).u;
			if (!TextUtils.isEmpty(url)) {
				jokeText.setBackgroundResource(R.drawable.nav_item_bg);
				jokeText.setSelected(nightMode);
				bindClickWithTags(jokeText, url, "");
				if(navBean != null){
					ClickTracker.setUmengEventTag(jokeText, new UmengInfo("card"+navBean.id,0, 0));
				}else{
					ClickTracker.setUmengEventTag(jokeText, new UmengInfo("joke",0, 0));
				}
			}
			// Replays the shared item animation so the change of entry is visible.
			jokeText.startAnimation(itemAnimation);
			showIndex = (idx == navBean.show.size() - 1 ? 0 : idx + 1);
		}
		if (jokeGroups.size() > cindex) {
			adapter.setData(jokeGroups.get(cindex));
			gridView.startAnimation(itemAnimation);
			cataIndex = (cindex == jokeGroups.size() - 1 ? 0 : cindex + 1);
		}
	}

	/*
	 * 初始化视图
	 */
	private void initView(boolean nightMode) {
		// Inflates into this view itself, so the layout's children become this card's children.
		LayoutInflater.from(context).inflate(R.layout.nav_joke_layout, this);
		applyNightMode(nightMode);
		// Only the stub is found here; the text and grid views live inside it and exist only after
		// onLoadData inflates it.
		jokeStub = (ViewStub) findViewById(R.id.view_stub);
	}

	@Override
	public void loadContent() {
		// Returns until onLoadData has found the grid.
		if (navBean == null || gridView == null) {
			return;
		}
		// The grid is made visible only when cata has items.
		if (navBean.cata != null && !navBean.cata.isEmpty()) {
			gridView.setVisibility(View.VISIBLE);
		}
		if (navBean.show != null && navBean.show.size() > 0) {
			jokeText.setLines(4);
			setTitleTextWithColors(jokeText, navBean.show.get(0).t,
					navBean.show.get(0).c, R.color.nav_text_color,R.color.wbs_text_night_color);

			String url = navBean.show.get(0).u;
			if (!TextUtils.isEmpty(url)) {
				jokeText.setBackgroundResource(R.drawable.nav_item_bg);
				jokeText.setSelected(nightMode);
				bindClickWithTags(jokeText, url, "");
				if(navBean != null){
					ClickTracker.setUmengEventTag(jokeText, new UmengInfo("card"+navBean.id,0, 0));
				}else{
					ClickTracker.setUmengEventTag(jokeText, new UmengInfo("joke",0, 0));
				}
			}
		}

		// Splits cata into groups of 6; page 0 fills the grid now and showItems moves through the
		// rest. With no groups no adapter is created.
		jokeGroups = NavLocalStore.partitionDataItems(navBean.cata, 6);
		if (jokeGroups != null && jokeGroups.size() > 0) {
			adapter = new NavJokeAdapter(this, context, jokeGroups.get(0));
			adapter.tag="joke";
			gridView.setAdapter(adapter);
		}
		refreshTitle();
	}

	@Override
	protected void onLoadData() {
		// A ViewStub loses its parent once inflated, so later calls skip inflating it again.
		if (jokeStub != null && jokeStub.getParent() != null) {
			jokeStub.inflate();
		}
		gridView = (GridView) findViewById(R.id.grid_item_1);
		jokeText = (TextView) findViewById(R.id.joke_text);
		bindAdAndBottom();
	}

	@Override
	protected void onInitViews() {
		// Shows the entry and page the counters point to and advances them.
		showItems(showIndex, cataIndex);
	}

	@Override
	public void setNightMode(Boolean nightMode) {
		super.setNightMode(nightMode);
		// jokeText and adapter exist only after loading, so colors are changed only once content
		// has been loaded; a card without a catalogue has no adapter.
		if (contentLoaded) {
			jokeText.setTextColor(nightMode ? resources
					.getColor(R.color.wbs_text_night_color) : resources
					.getColor(R.color.nav_text_color));
			jokeText.setSelected(nightMode);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
