/*
 * Builds a vertical card: a NavTitle header added at construction, then in loadContent an optional
 * picture grid fed by navBean.bp, one inflated row per navBean.cata entry, and the base view's ad
 * and bottom views. Row text views and row layouts are kept in lists so setNightMode can restyle
 * them after loading. The night flag is copied into a field because the rows are built later than
 * the constructor runs.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavColumnNewsView extends NavBaseView{

	private Context context;
	/**
	 * Filled in cata order by initPreferences; setNightMode recolours them once content is loaded.
	 */
	private ArrayList<TextView> numViews = new ArrayList<TextView>();
	private ArrayList<TextView> contentViews= new ArrayList<TextView>();
	/**
	 * Holds each row's inner layout_news layout, not the inflated root, since that is where the
	 * background and selected state are set.
	 */
	private List<View> items = new ArrayList<View>();
	private boolean night;
	public NavColumnNewsView(Context context, WebsiteNavFragment fragment, NavCommonBean bean, boolean nightMode) {
		super(context, fragment, bean, nightMode);
		this.context = context;
		// initView runs here, so the title is always the first child and everything added by
		// loadContent lands below it.
		initView(nightMode);
		
	}

	private void initView(boolean nightMode) {
		this.night = nightMode;
		setOrientation(VERTICAL);
		setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night : R.drawable.wbs_nav_group_bg);
		titleView = new NavTitle(context);
		titleView.initLayout(night);
		titleView.setContent(navBean.t, navBean.subt, null);
		setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_view_minHeight));
		addView(titleView);
	}

	private void initPreferences() {
		// Used only for the first row, so a top margin separates the rows from the title or
		// picture grid; later rows take the addView defaults.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		lp.topMargin = (int)getResources().getDimension(R.dimen.wbs_nav_news_marginTop);
		for(int i = 0; i < navBean.cata.size(); i++){
			NavDataItem item = navBean.cata.get(i);
			// Inflated with no parent, so the layout's root parameters are dropped and addView
			// decides them.
			View view = LayoutInflater.from(context).inflate(R.layout.nav_headnews_item,null);
			LinearLayout layoutNews= (LinearLayout)view.findViewById(R.id.layout_news);
			TextView tv_nav_headnews_num = (TextView)view.findViewById(R.id.tv_nav_headnews_num);
			TextView tv_nav_headnews_content = (TextView)view.findViewById(R.id.tv_nav_headnews_content);
			setTitleText(tv_nav_headnews_content, item.t, item.c);
			setTitleText(tv_nav_headnews_num, item.nt, item.nc);
			contentViews.add(tv_nav_headnews_content);
			numViews.add(tv_nav_headnews_num);
			layoutNews.setBackgroundResource(R.drawable.nav_item_bg);
			// The selected state carries night mode into the row background, as setNightMode does
			// later.
			layoutNews.setSelected(night);
			
			if (navBean != null) {
				// The click tracking key is card plus the bean id, with type 1 and position i;
				// bean id 7 and the third row give card7, 1, 2.
				bindItemClick(view, item, new UmengInfo("card" + navBean.id, 1, i));
			} else {
				bindItemClick(view, item, new UmengInfo("backup2", 1, i));
			}

			items.add(layoutNews);
			if(i == 0){
				addView(view,lp);
			}else{
				addView(view);
			}
		}
		
	}
	
	@Override
	public void loadContent() {
		if (navBean.bp != null && navBean.bp.size() > 0) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = padding;
			lp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_margin8);
			lp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_margin8);
			View view = LayoutInflater.from(context).inflate(R.layout.grid_column3_layout, null);
			addView(view, lp);
			GridView gridView = (GridView)findViewById(R.id.grid_with_pic);
			gridView.setAdapter(new NavPicAdapter(this,context,navBean.bp));
		}
		 if (navBean.cata != null && navBean.cata.size() > 0) {
				initPreferences();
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
	public void setNightMode(Boolean nightMode) {
		super.setNightMode(nightMode);
		this.night = nightMode;
		// Before content is loaded only the base update applies; rows built later read the night
		// field set just above.
		if(contentLoaded){
			refreshTextColors(numViews, false);
			refreshTextColors(contentViews, false);
			if(items.size() > 0){
				Iterator<View> item = items.iterator();
				while(item.hasNext()){
					View layout = item.next();
					layout.setSelected(nightMode);
				}
			}
		}
	}
	
}
