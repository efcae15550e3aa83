/*
 * Builds a hot-news card with one large headline image from navBean.bp and a list of up to four
 * news rows from navBean.sp, split into pages of four. onLoadData inflates the stub and collects
 * the headline views and four row slots, which showPages then fills. showPages saves nextHead and
 * nextNews, so each onInitViews call advances the headline and the news page by one and wraps to
 * the start. setNightMode recolors the headline and every row slot once content is loaded.
 */
package com.veltetor.websitenav.instead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.common.widget.RoundedImageView;
import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class HotNewsView extends NavBaseView {

	private Context context10;
	private ArrayList<ArrayList<NavDataItem>> newsPages;
	private ViewStub stub;
	/**
	 * Four fixed row slots. In each slot, child 0 is a group holding the text at 0 and the image
	 * at 1, and child 1 is a divider.
	 */
	private List<ViewGroup> newsItems = new ArrayList<ViewGroup>(4);
	private TextView headDes;
	private RoundedImageView headImage;
	/**
	 * Index of the news page onInitViews shows next; nextHead does the same for headlines.
	 */
	private int nextNews;
	private int nextHead;

	public HotNewsView(Context context, WebsiteNavFragment fragment,
			NavCommonBean navBean, boolean nightMode) {
		super(context, fragment, navBean, nightMode);
		this.context10 = context;
		initView(nightMode);
	}

	/**
	 * headImage and headDes must already be set by onLoadData when bp has items, and newsIndex
	 * must be a valid index into newsPages.
	 */
	private void showPages(int newsHead, int newsIndex) {
		if (navBean.bp != null && !navBean.bp.isEmpty()) {
			View hotView = findViewById(R.id.text_layout);
			if (hotView != null) {
				hotView.setVisibility(View.VISIBLE);
			}
			// newsHead must be a valid index into bp; nextHead keeps it in range for later calls.
			NavDataItem head = navBean.bp.get(newsHead);
			setTitleTextWithColors(headDes, head.t, head.c, R.color.white,
					R.color.white);
			loadImage(headImage, head.img);
			headImage.startAnimation(itemAnimation);
			ClickTracker.setWebsiteNavId(headImage, head.id);
			if (navBean != null) {
				bindItemClick(headImage, head , new UmengInfo("card" + navBean.id , 0, 0));
				
			}else{
				bindItemClick(headImage, head , new UmengInfo("hotnews" ,  0, 0));
			}
			
			// With 3 headlines, showing index 2 sets nextHead to 0.
			nextHead = (newsHead == navBean.bp.size() - 1) ? 0 : newsHead + 1;
		} else {
			View hotView = findViewById(R.id.text_layout);
			if (hotView != null) {
				hotView.setVisibility(View.GONE);
			}
		}
		if (newsPages != null && !newsPages.isEmpty()) {
			ArrayList<NavDataItem> news = newsPages.get(newsIndex);
			// Rows past the end of a short page are hidden after this loop.
			for (int i = 0; i < news.size() && i < newsItems.size(); i++) {
				NavDataItem data = news.get(i);
				newsItems.get(i).setVisibility(View.VISIBLE);
				TextView des = (TextView) ((ViewGroup) newsItems.get(i)
						.getChildAt(0)).getChildAt(0);
				ImageView img = (ImageView) ((ViewGroup) newsItems.get(i)
						.getChildAt(0)).getChildAt(1);
				((RelativeLayout) newsItems.get(i)).setSelected(nightMode);
				// The divider under the last filled row is not recolored. With a page of two
				// items, only slot 0 gets its divider color, and slots 2 and 3 are hidden below.
				if (i != news.size() - 1) {
					setLineBackgroundColor(newsItems.get(i).getChildAt(1));
				}
				setTitleText(des, data.t, data.c);
				ViewGroup view = newsItems.get(i);
				loadImage(img, data.img);
				newsItems.get(i).startAnimation(itemAnimation);
				
				ClickTracker.setWebsiteNavId(headImage, data.id);
				if (navBean != null) {
					// Row numbers start at 1 because row 0 is the headline.
					bindItemClick(view, data , new UmengInfo("card" + navBean.id , i + 1, 0));
				} else {
					bindItemClick(view, data , new UmengInfo("hotnews" ,  i + 1, 0));
				}
			}
			for (int i = news.size(); i < newsItems.size(); i++) {
				newsItems.get(i).setVisibility(View.GONE);
			}
			nextNews = newsIndex == newsPages.size() - 1 ? 0 : newsIndex + 1;
		}
	}

	private void initView(boolean nightMode) {
		LayoutInflater.from(context10).inflate(R.layout.nav_hotnews_layout,
				this);
		applyNightMode(nightMode);
		stub = (ViewStub) findViewById(R.id.hotnews_view);

	}

	@Override
	public void loadContent() {
		if (navBean != null) {
			View hotView = findViewById(R.id.header_layout);
			if (hotView != null) {
				hotView.setVisibility(View.VISIBLE);
			}
			if (headImage != null) {
				headImage.setVisibility(View.VISIBLE);
			}
			if (navBean.sp != null && navBean.sp.size() > 0) {
				// Without sp items, newsPages keeps its previous value, and the news list is left
				// untouched when it is still null.
				newsPages = NavLocalStore.partitionDataItems(navBean.sp, 4);
			}
			showPages(0, 0);
			refreshTitle();
		}
	}

	@Override
	protected void onLoadData() {
		if (stub != null && stub.getParent() != null) {
			stub.inflate();
		}
		headImage = (RoundedImageView) findViewById(R.id.news_head_img);
		headDes = (TextView) findViewById(R.id.news_head_des);
		// An alpha of 127 out of 255 draws the caption background at about half opacity.
		headDes.getBackground().setAlpha(127);
		// Slots are added in display order, so index i in showPages is the i-th row.
		newsItems.add((ViewGroup) findViewById(R.id.news_item1));
		newsItems.add((ViewGroup) findViewById(R.id.news_item2));
		newsItems.add((ViewGroup) findViewById(R.id.news_item3));
		newsItems.add((ViewGroup) findViewById(R.id.news_item4));
		bindAdAndBottom();
	}

	@Override
	public void onInitViews() {
		showPages(nextHead, nextNews);

	}

	@Override
	public void setNightMode(Boolean isSet) {
		super.setNightMode(isSet);
		if (contentLoaded) {
			// At night the caption stays white; in day mode it takes the color from
			// getViewTextColor.
			headDes.setTextColor(isSet ? resources.getColor(R.color.white)
					: getViewTextColor(headDes));
			for (ViewGroup news : newsItems) {
				((RelativeLayout) news).setSelected(isSet);
				TextView des = (TextView) ((ViewGroup) news.getChildAt(0))
						.getChildAt(0);
				des.setTextColor(nightMode ? resources
						.getColor(R.color.nav_text_night_color)
						: getViewTextColor(des));

				// Compared by reference, so only the last slot is skipped, matching showPages,
				// which never recolors the final row's divider.
				if (news != newsItems.get(newsItems.size() - 1)) {
					setLineBackgroundColor(news.getChildAt(1));
				}
			}
		}
	}
}
