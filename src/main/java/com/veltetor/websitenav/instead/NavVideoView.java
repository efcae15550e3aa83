/*
 * Shows a card with a picture grid and a video grid, each fed one page at a time. loadContent asks
 * NavLocalStore.partitionDataItems for pages of 4 from navBean.p and pages of 10 from navBean.cata
 * and shows page 0, and each onInitViews call shows the next page of both. The grids live in a
 * ViewStub and are found only in onLoadData, so loadContent skips any grid that is still null.
 * picIndex and videoIndex hold the page to show next.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;

import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor_news.R;

import java.util.ArrayList;

public class NavVideoView extends NavBaseView {	
	private GridView itemGrid;
	private GridView picGrid;
	
	private NavJokeAdapter videoAdapter;
	private PicGridAdapter picAdapter;
	
	private ArrayList<ArrayList<NavDataItem>> picPages;
	private ArrayList<ArrayList<NavDataItem>> videoPages;
	
	private ViewStub viewStub;
	/**
	 * Both start at 1 because loadContent already shows page 0.
	 */
	private int picIndex = 1;
	private int videoIndex =1;
	private Context context;
	
	public NavVideoView(Context context,WebsiteNavFragment fragment,NavCommonBean navBean,boolean cacheNightMode) {
		super(context, fragment, navBean,cacheNightMode);
		this.context = context;
		initView(cacheNightMode);
	}
	
	// shows the given pages and moves both indexes on, wrapping to the first page
	private void advancePages(int picIndex, int videoIndex) {
		// With three pages and index 2, page 2 is shown and the index wraps to 0; with one page
		// this check fails and page 0 stays.
		if (picPages.size() > picIndex) {
			picAdapter.setItems(picPages.get(picIndex));
			picGrid.startAnimation(itemAnimation);
			this.picIndex = (picIndex == picPages.size() - 1 ? 0 : picIndex + 1);
		}

		if (videoPages.size() > videoIndex) {
			videoAdapter.setData(videoPages.get(videoIndex));
			itemGrid.startAnimation(itemAnimation);
			this.videoIndex = (videoIndex == videoPages.size() - 1 ? 0 : videoIndex + 1);
		}
	}

	private void initView(boolean cacheNightMode) {

		setBackgroundResource(cacheNightMode ? R.drawable.wbs_nav_group_night : R.drawable.wbs_nav_group_bg);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.nav_vedio_layout, this);
		applyNightMode(cacheNightMode);
		viewStub = (ViewStub) findViewById(R.id.view_stub);

	}

	@Override
	public void loadContent() {

		if (navBean != null) {
			picPages = NavLocalStore.partitionDataItems(navBean.p, 4);
			videoPages = NavLocalStore.partitionDataItems(navBean.cata, 10);

			// A grid becomes visible when a page list exists, even an empty one.
			if (picPages != null && picGrid != null) {
				picGrid.setVisibility(View.VISIBLE);
			}
			if (videoPages != null && itemGrid != null) {
				itemGrid.setVisibility(View.VISIBLE);
			}

			if (picPages != null && picPages.size() > 0 && picGrid != null) {
				picAdapter = new PicGridAdapter(this, context,picPages.get(0));
				picGrid.setAdapter(picAdapter);
			}

			if (videoPages != null && videoPages.size() > 0 && picGrid != null && itemGrid != null) {
				videoAdapter = new NavJokeAdapter(this, context,videoPages.get(0));
				videoAdapter.tag = "video";
				itemGrid.setAdapter(videoAdapter);
			}
			refreshTitle();
		}
	}

	@Override
	protected void onLoadData() {
		// A ViewStub leaves its parent when inflated, so a null parent means the grids already
		// exist and inflating again is skipped.
		if (viewStub != null && viewStub.getParent() != null) {
			viewStub.inflate();
		}

		itemGrid = (GridView) findViewById(R.id.grid_item);
		picGrid = (GridView) findViewById(R.id.grid_with_pic);
		adText = (TextView)findViewById(R.id.tv_ad);
		bindAdAndBottom();
	}

	@Override
	protected void onInitViews() {
		advancePages(picIndex, videoIndex);
	}
	
	@Override
	public void setNightMode(Boolean nightMode) {
		super.setNightMode(nightMode);
		if(contentLoaded){
			// Either adapter may be missing once content is loaded; it stays null when its
			// page list was empty.
			if (picAdapter != null) {
				// Notifying makes each grid rebuild its cells under the new mode.
				picAdapter.notifyDataSetChanged();
			}
			if (videoAdapter != null) {
				videoAdapter.notifyDataSetChanged();
			}
		}
	}
	
}
