/*
 * Builds a vertical news card: a NavTitle header added at construction, then in loadContent an
 * optional header image from the first navBean.bp entry, one inflated row per navBean.cata entry,
 * and the base view's ad and bottom views. Row text views and row layouts are kept so setNightMode
 * can restyle them once content is loaded. Rows read the inherited nightMode field when they are
 * built.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.common.widget.RoundedImageView;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavNewsView extends NavBaseView{

	private Context context;
	private ArrayList<TextView> numViews = new ArrayList<TextView>();
	private ArrayList<TextView> contentViews= new ArrayList<TextView>();
	/**
	 * Row layouts whose selected state follows night mode; the inflated roots are not kept.
	 */
	private List<View> items = new ArrayList<View>();
	
	public NavNewsView(Context context, WebsiteNavFragment fragment, NavCommonBean bean, boolean nightMode) {
		super(context, fragment, bean,nightMode);
		this.context = context;
		initView(nightMode);
	}

	private void initView(boolean nightMode) {
		// Stored in the inherited field because initPreferences reads it later, when the rows are
		// built.
		this.nightMode = nightMode;
		setOrientation(VERTICAL);
		setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night : R.drawable.wbs_nav_group_bg);
		titleView = new NavTitle(context);
		titleView.initLayout(nightMode);
		titleView.setContent(navBean.t, navBean.subt, null);
		setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_view_minHeight));
		addView(titleView);
	}

	private void initPreferences() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		// Only the first row gets this top margin, separating the rows from the header image or
		// title.
		lp.topMargin = (int)getResources().getDimension(R.dimen.wbs_nav_news_marginTop);
		
		for(int i = 0; i < navBean.cata.size(); i++){
			NavDataItem item = navBean.cata.get(i);
			View view = LayoutInflater.from(context).inflate(R.layout.nav_headnews_item,null);
			LinearLayout layoutNews= (LinearLayout)view.findViewById(R.id.layout_news);
			TextView tv_nav_headnews_num = (TextView)view.findViewById(R.id.tv_nav_headnews_num);
			TextView tv_nav_headnews_content = (TextView)view.findViewById(R.id.tv_nav_headnews_content);
			setTitleText(tv_nav_headnews_content, item.t, item.c);
			setTitleText(tv_nav_headnews_num, item.nt, item.nc);
			contentViews.add(tv_nav_headnews_content);
			numViews.add(tv_nav_headnews_num);
			layoutNews.setBackgroundResource(R.drawable.nav_item_bg);
			// Rows start in the current mode; setNightMode later flips the same selected flag on
			// each.
			layoutNews.setSelected(nightMode);
			
			if (navBean != null) {
				// Rows report type 1 with their position, while the header image reports type 0 at
				// position 0.
				bindItemClick(view, item, new UmengInfo("card" + navBean.id, 1, i));
			} else {
				bindItemClick(view, item, new UmengInfo("backup1", 1, i));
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
			
			// The header height is a fixed dimension; only the first bp entry is shown even when
			// the list holds more.
			int height = context.getResources().getDimensionPixelSize(R.dimen.wbs_nav_item_header_height);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			lp.topMargin = padding;
			View view = LayoutInflater.from(context).inflate(R.layout.header_img_layout, null);
			// Hiding text_layout leaves the image as the header's only visible part.
			view.findViewById(R.id.text_layout).setVisibility(View.GONE);
			RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.news_head_img);
			imageLoader.displayImage(navBean.bp.get(0).img, imageView);

			addView(view, lp);

			if(navBean != null && navBean.bp != null){
				// The click goes on the image itself, not on the inflated wrapper.
				bindItemClick(imageView, navBean.bp.get(0), new UmengInfo("card" + navBean.id, 0, 0));
			}
		}
		 if (navBean != null  && navBean.cata != null && navBean.cata.size() > 0) {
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
		// Only the base update runs until contentLoaded is set; the lists fill only in
		// loadContent.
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
