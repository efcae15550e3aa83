/*
 * Base of the share panel. The constructor inflates the panel, gets the Umeng social service and
 * makes this object the click listener of all eight entries, so each tap reaches the subclass's
 * onClick. The setters only store what those handlers share, and isRapidClick lets them drop
 * repeated taps.
 */
package com.veltetor.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.veltetor_news.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享面板基类：8个分享入口（menu_0..menu_7），点击由子类处理
 */
public abstract class ShareMenu implements View.OnClickListener {

	Context context;
	View view;
	SharePopup content;
	UMSocialService socialService;
	// 分享的文字
	String shareText;
	// 分享的标题
	String shareContent;
	String appUrl;
	Bitmap shareImage;
	private long lastClickTime = 0;

	public ShareMenu(Context context, SharePopup content) {
		this.context = context;
		this.content = content;
		this.socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		this.view = LayoutInflater.from(context).inflate(R.layout.share_menu_layout, null);
		int[] ids = { R.id.menu_0, R.id.menu_1, R.id.menu_2, R.id.menu_3,
				R.id.menu_4, R.id.menu_5, R.id.menu_6, R.id.menu_7 };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	public void setShareTitle(String title) {
		this.shareText = title;
	}

	public void setShareContent(String text) {
		this.shareContent = text;
	}

	public void setShareUrl(String url) {
		this.appUrl = url;
	}

	public void setShareImage(Bitmap image) {
		this.shareImage = image;
	}

	/**
	 * 1秒内的再次点击视为连续点击
	 */
	boolean isRapidClick() {
		long interval = System.currentTimeMillis() - lastClickTime;
		// A rejected click leaves lastClickTime alone, so the window counts from the last accepted
		// click. Clicks at 0, 600 and 1100 ms give false, true, false. A zero or negative interval
		// counts as not rapid.
		if (0 < interval && interval < 1000) {
			return true;
		}
		lastClickTime = System.currentTimeMillis();
		return false;
	}
}
