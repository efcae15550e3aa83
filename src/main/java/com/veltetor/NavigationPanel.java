/*
 * Builds the home screen as layers in one frame: the skin background at the bottom, a pager with
 * the navigation page and then the quick-link grid, and a hidden container for the news column on
 * top. The news fragment is added on the first showNews(true) and after that only shown or hidden.
 * Configuration changes go to both pages, and refresh reapplies the skin to the whole panel.
 */
package com.veltetor;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltetor.column.news2.NewsMainFragment;
import com.veltetor.commwebsite.CommendFragment;
import com.veltetor.customviewpager.HomeViewPager;
import com.veltetor.customviewpager.HomeViewPagerAdapter;
import com.veltetor.utils.SkinUtils;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor_news.R;

import java.util.ArrayList;

/**
 * The home screen: the navigation page and the quick-link grid in a pager, with the news column
 * over them when it is opened.
 */
public class NavigationPanel extends FrameLayout {
	public final WebsiteNavFragment navigationView;
	public final CommendFragment panelView;
	public NewsMainFragment panelRecents;
	private final HomeViewPager pager;
	private final FrameLayout newsContainer;

	public NavigationPanel(Activity activity, WebUiController controller, BrowserController ui) {
		super(activity);
		navigationView = new WebsiteNavFragment();
		panelView = new CommendFragment();
		ArrayList<View> pages = new ArrayList<View>();
		pages.add(navigationView.createView(activity));
		pages.add(panelView.createView(activity));
		// the skin's picture, under the pages
		addView(activity.getLayoutInflater().inflate(R.layout.home_nav_background, this, false));
		pager = new HomeViewPager(activity, null);
		pager.setXLargeUi(ui);
		pager.setAdapter(new HomeViewPagerAdapter(pages));
		addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		newsContainer = new FrameLayout(activity);
		// The id lets the fragment transaction in showNews find this container, and adding it
		// after the pager puts the news over the home pages.
		newsContainer.setId(R.id.core_news_container);
		newsContainer.setVisibility(View.GONE);
		addView(newsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		refresh();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		navigationView.onConfigurationChanged(newConfig);
		panelView.updateColumns(newConfig);
	}

	/**
	 * The panel itself carries the skin's background.
	 */
	public NavigationPanel getHomeBackgroundView() {
		return this;
	}

	public void refresh() {
		SkinUtils.applySkin(this, false);
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Shows or hides the news column, creating it the first time.
	 */
	public void showNews(boolean show) {
		// commitNowAllowingStateLoss adds the fragment at once, even after state is saved, so
		// panelRecents is usable right after this call, as setupNewsContentPage needs.
		if (show && panelRecents == null) {
			panelRecents = NewsMainFragment.newInstance();
			((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
					.add(R.id.core_news_container, panelRecents).commitNowAllowingStateLoss();
		}
		// Hiding keeps the fragment in place rather than removing it.
		newsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public boolean isNewsShowing() {
		return newsContainer.getVisibility() == View.VISIBLE;
	}

	public void setupNewsContentPage(String url) {
		showNews(true);
		panelRecents.setupNewsContentPage(url, true);
	}
}
