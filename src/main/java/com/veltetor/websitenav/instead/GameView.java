/*
 * Builds the game card from navBean.online and navBean.app: two online-game images, up to two rows
 * of online categories, one image-and-text row of up to four phone games, and rows of phone-game
 * categories. The layout is inflated in the constructor together with a ViewStub. onLoadData
 * inflates the stub and looks up the images and the game container, so it must run before
 * loadContent fills them. Text rows are collected in titles and image items in appItems, so
 * setNightMode can restyle them after content is loaded.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.veltetor.common.widget.RoundedImageView;
import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.ImageTextView;
import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

public class GameView extends NavBaseView {

	private Context context9;
	/**
	 * Filled by createTextImageRow with the phone-game items, for night-mode updates.
	 */
	private List<ImageTextView> appItems = new ArrayList<ImageTextView>();
	private ViewStub stub;
	private RoundedImageView image1;
	private RoundedImageView image2;
	private ViewGroup gameContainer;
	/**
	 * Shared by the online and phone category rows.
	 */
	private List<TextView> titles = new ArrayList<TextView>();
	private boolean nightMode3;

	public GameView(Context context, WebsiteNavFragment fragment,
			NavCommonBean navBean, boolean nightMode) {
		super(context, fragment, navBean, nightMode);
		this.context9 = context;
		initView(nightMode);
	}

	private void initView(boolean nightMode) {
		this.nightMode3 = nightMode;
		// Inflates with this as the parent, so the layout's views become children of this card.
		LayoutInflater.from(context9).inflate(R.layout.nav_game_layout, this);
		applyNightMode(nightMode);
		// The stub is kept until onLoadData, which inflates it.
		stub = (ViewStub) findViewById(R.id.view_stub);

	}

	@Override
	public void loadContent() {
		if (navBean != null) {
			// The images are still null if onLoadData has not run, so they are made visible only
			// when present.
			if (image1 != null) {
				image1.setVisibility(View.VISIBLE);
			}
			if (image2 != null) {
				image2.setVisibility(View.VISIBLE);
			}
			if (navBean.online != null) {
				if (navBean.online.item != null
						&& navBean.online.item.size() > 0) {
					// Item 0 fills image1 whenever the list is non-empty; item 1 fills image2 only
					// when the size exceeds 1.
					loadImage(image1, navBean.online.item.get(0).img);
					if (navBean.online.item.size() > 1) {
						loadImage(image2, navBean.online.item.get(1).img);
					}
					// The second image is only tagged and bound when a second online item exists.
					ClickTracker.setWebsiteNavId(image1, navBean.online.item.get(0).id);
					if (navBean.online.item.size() > 1) {
						ClickTracker.setWebsiteNavId(image2, navBean.online.item.get(1).id);
					}
				
					if (navBean != null) {
						// The tracking info uses row 0, with columns 0 and 1 for the two images.
						bindItemClick(image1, navBean.online.item.get(0),
								new UmengInfo("card" + navBean.id, 0, 0));
						if (navBean.online.item.size() > 1) {
							bindItemClick(image2, navBean.online.item.get(1),
									new UmengInfo("card" + navBean.id, 0, 1));
						}
					}else{
						bindItemClick(image1, navBean.online.item.get(0),
								new UmengInfo("gamerow1", 0, 0));
						if (navBean.online.item.size() > 1) {
							bindItemClick(image2, navBean.online.item.get(1),
									new UmengInfo("gamerow1", 0, 1));
						}
					}	
				}
				if (navBean.online.cata != null && navBean.online.cata.size() > 0) {
					List<ArrayList<NavDataItem>> pageList = NavLocalStore
							.partitionDataItems(navBean.online.cata, 3);
					// Categories are split into groups of 3 and at most two rows are shown; any
					// group after the second is not displayed.
					int rowCount = Math.min(pageList.size(), 2);
					for (int i = 0; i < rowCount; i++) {
						
						UmengInfo umengInfo = new UmengInfo();
						if (navBean != null) {
							umengInfo.type  = "card" + navBean.id;
						} else {
							umengInfo.type  = "gamerow2";
						}
						umengInfo.subModule = "online_game_noPic";
						umengInfo.row = i;
						
						View view = createTextRow(pageList.get(i), titles,
								nightMode3, umengInfo, false);
						// gameContainer comes from onLoadData; rows are appended after any
						// existing children.
						gameContainer.addView(view);
					}
				}
			}
			if (navBean.app != null && navBean.app.item != null
					&& navBean.app.item.size() > 0) {
				
				UmengInfo umengInfo = new UmengInfo();
				if (navBean != null) {
					umengInfo.type  = "card" + navBean.id;
				} else {
					umengInfo.type  = "gamerow3";
				}
				umengInfo.subModule = "phone_game_pic";
				
				// At most four phone games are shown: with six items, subList(0, 4) passes the
				// first four; with three items, the whole list is passed.
				if (navBean.app.item.size() >= 4) {
					umengInfo.row = 0;
					View view = createTextImageRow(
							navBean.app.item.subList(0, 4), appItems,
							nightMode3, umengInfo);
					gameContainer.addView(view);
				} else {
					umengInfo.row = 0;
					View view = createTextImageRow(navBean.app.item, appItems,
							nightMode3, umengInfo);
					gameContainer.addView(view);
				}
			}
			if (navBean.app != null && navBean.app.cata != null
					&& navBean.app.cata.size() > 0) {
				List<ArrayList<NavDataItem>> pageList = NavLocalStore
						.partitionDataItems(navBean.app.cata, 5);
				// Unlike the online categories, every group of five phone-game categories gets a
				// row, tagged with its index.
				for (int i = 0; i < pageList.size(); i++) {
					
					UmengInfo umengInfo = new UmengInfo();
					if (navBean != null) {
						umengInfo.type  = "card" + navBean.id;
					} else {
						umengInfo.type  = "gamerow4";
					}
					umengInfo.subModule = "phone_game_category";
					umengInfo.row = i;
					
					View view = createTextRow(pageList.get(i), titles,
							nightMode3, umengInfo, false);
					gameContainer.addView(view);
				}
			}
			refreshTitle();
		}
	}

	@Override
	protected void onLoadData() {
		// A ViewStub has no parent once inflated, so this check inflates it only on the first
		// call.
		if (stub != null && stub.getParent() != null) {
			stub.inflate();
		}
		// Views inside the stub exist only after inflation, so these lookups follow it.
		adText = (TextView) findViewById(R.id.tv_ad);

		image1 = (RoundedImageView) findViewById(R.id.image_1);
		image2 = (RoundedImageView) findViewById(R.id.image_2);

		gameContainer = (ViewGroup) findViewById(R.id.game_view);

		bindAdAndBottom();
	}

	@Override
	protected void onInitViews() {

	}

	@Override
	public void setNightMode(Boolean isSet) {
		super.setNightMode(isSet);
		if (contentLoaded) {
			refreshTextColors(titles, true);
			if (appItems.size() > 0) {
				for (int i = 0; i < appItems.size(); i++) {
					// Each image item is told the new mode directly rather than through
					// refreshTextColors.
					appItems.get(i).setNightMode(isSet);
				}
			}
		}
	}
}
