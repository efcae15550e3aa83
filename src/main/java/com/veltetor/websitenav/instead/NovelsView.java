/*
 * Shows a novels card with one picture grid and two text grids, each paged through groups of
 * items. The constructor inflates the outer layout and keeps a ViewStub. onLoadData inflates the
 * stub and finds the grids. loadContent splits the bean's p, cata and sp lists into groups of 3, 6
 * and 10 and shows group 0 of each. onInitViews moves each grid to its next group, wrapping to the
 * start.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;

import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor_news.R;

import java.util.ArrayList;

/**
 * watch novels
 * 
 */
public class NovelsView extends NavBaseView {
	
	/**
	 * Index of the next group to show in each grid; it starts at 1 because loadContent already
	 * shows group 0.
	 */
	private int picIndex = 1;
	private int novelIndex1 = 1;
	private int novelIndex2 = 1;
	private Context mContext;
	
	private ViewStub novelStub;
	
	private ViewGroup chaseNovelLayout;
	private TextView novelName;
	private TextView novelRead;
	
	private GridView picGrid;
	private GridView novelGrid1;
	private GridView novelGrid2;
	
	private ArrayList<ArrayList<NavDataItem>> picItems;
	private ArrayList<ArrayList<NavDataItem>> novelItems1;
	private ArrayList<ArrayList<NavDataItem>> novelItems2;
	
	private NavPicAdapter picAdapter;
	private NavJokeAdapter novelAdapter1;
	private NavJokeAdapter novelAdapter2;
	
	public NovelsView(Context context, WebsiteNavFragment listener, NavCommonBean bean, boolean nightMode) {
		super(context, listener, bean, nightMode);
		mContext = context;
		initLayout(nightMode);
	}
	
	/**
	 * Gives each adapter the group at the given index and stores the following index, wrapping to
	 * 0 after the last. With three picture groups, index 2 shows the last group and sets picIndex
	 * back to 0. A grid is skipped if its groups or adapter are missing or the index is out of
	 * range. Only the picture grid is animated.
	 */
	private void advanceItems(int picIdx, int novelIdx1, int novelIdx2) {
		if (picItems != null && picItems.size() > picIdx && picAdapter != null) {
			picAdapter.setData(picItems.get(picIdx));
			picGrid.startAnimation(itemAnimation);
			picIndex = picIdx == picItems.size() - 1 ? 0 : picIdx + 1;
		}
		if (novelItems1 != null && novelItems1.size() > novelIdx1 && novelAdapter1 != null) {
			novelAdapter1.setData(novelItems1.get(novelIdx1));
			novelIndex1 = novelIdx1 == novelItems1.size() - 1 ? 0 : novelIdx1 + 1;
		}
		if (novelItems2 != null && novelItems2.size() > novelIdx2 && novelAdapter2 != null) {
			novelAdapter2.setData(novelItems2.get(novelIdx2));
			novelIndex2 = novelIdx2 == novelItems2.size() - 1 ? 0 : novelIdx2 + 1;
		}
	}

	private void initLayout(boolean nightMode) {
		setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night : R.drawable.wbs_nav_group_bg);
		LayoutInflater.from(mContext).inflate(R.layout.nav_novels_layout, this);
		applyNightMode(nightMode);
		
		// The stub is inflated later in onLoadData, so the grid and text fields stay null until
		// then.
		novelStub = (ViewStub) findViewById(R.id.novels_view);
	}
	
	@Override
	public void loadContent() {
		if (navBean != null) {
			// Relies on onLoadData having run first, so the grid fields point at inflated views.
			if (navBean.p != null && picGrid != null) {
				picItems = NavLocalStore.partitionDataItems(navBean.p, 3);
				if (picItems != null && picItems.size() > 0) {
					picGrid.setVisibility(View.VISIBLE);
					picAdapter = new NavPicAdapter(this, mContext, picItems.get(0));
					picGrid.setAdapter(picAdapter);
				}
			}
			
			if (navBean.cata != null) {
				novelItems1 = NavLocalStore.partitionDataItems(navBean.cata, 6);
				if (novelItems1 != null && novelItems1.size() > 0) {
					novelGrid1.setVisibility(View.VISIBLE);
					novelAdapter1 = new NavJokeAdapter(this, mContext, novelItems1.get(0));
					novelAdapter1.tag = "novel1";
					novelGrid1.setAdapter(novelAdapter1);
				}
			}
			if (navBean.sp != null) {
				novelItems2 = NavLocalStore.partitionDataItems(navBean.sp, 10);
				if (novelItems2 != null && novelItems2.size() > 0) {
					novelGrid2.setVisibility(View.VISIBLE);
					novelAdapter2 = new NavJokeAdapter(this, mContext, novelItems2.get(0));
					novelAdapter2.tag = "novel2";
					novelGrid2.setAdapter(novelAdapter2);
				}
			}
			
			refreshTitle();
		}
	}
	
	@Override
	protected void onLoadData() {
		// Once inflated, the stub is removed from its parent, so getParent() is null and repeated
		// calls inflate only once.
		if (novelStub != null && novelStub.getParent() != null) {
			novelStub.inflate();
		}
		chaseNovelLayout = (ViewGroup) findViewById(R.id.chase_novel_layout);
		novelName = (TextView) findViewById(R.id.novel_name);
		novelRead = (TextView) findViewById(R.id.novel_read);
		
		picGrid = (GridView) findViewById(R.id.grid_with_pic);
		novelGrid1 = (GridView) findViewById(R.id.novel_item_1);
		novelGrid2 = (GridView) findViewById(R.id.novel_item_2);
		
		bindAdAndBottom();
	}
	
	@Override
	protected void onInitViews() {
		advanceItems(picIndex, novelIndex1, novelIndex2);
	}

	@Override
	public void setNightMode(Boolean nightModel) {
		super.setNightMode(nightModel);
		// Redraws the grids so their items pick up the new mode; skipped until content has been
		// loaded.
		if (contentLoaded) {
			if (picAdapter != null) {
				picAdapter.notifyDataSetChanged();
			}
			if (novelAdapter1 != null) {
				novelAdapter1.notifyDataSetChanged();
			}
			if (novelAdapter2 != null) {
				novelAdapter2.notifyDataSetChanged();
			}
		}
	}
	
}
