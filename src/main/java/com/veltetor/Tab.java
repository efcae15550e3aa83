/*
 * Wraps one web view in a full-size frame and keeps the page url, title and progress that loadUrl
 * and the controller's callbacks write. setActive resumes or pauses the web view, and destroy
 * stops and destroys it.
 */
package com.veltetor;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * One browser tab: a web view in its own frame, with the page's url, title and load progress.
 */
public class Tab implements BrowserTab {
	final BrowserWebViewSub webView;
	private final FrameLayout contentFrame;
	private final Tab parent;
	final int groupId;
	String url;
	String title;
	/**
	 * Starts at 100, so a tab that has loaded nothing shows no progress.
	 */
	int progress = 100;
	private boolean active;
	public boolean loadRequested;

	Tab(BrowserWebViewSub webView, Tab parent, int groupId) {
		this.webView = webView;
		this.parent = parent;
		this.groupId = groupId;
		contentFrame = new FrameLayout(webView.getContext());
		contentFrame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	void loadUrl(String newUrl) {
		url = newUrl;
		title = null;
		progress = 0;
		// Marks that a load was asked for; title and progress stay reset until the callbacks fill
		// them.
		loadRequested = true;
		webView.loadUrl(newUrl);
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public Tab getParent() {
		return parent;
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * 0..100
	 */
	public int getLoadProgress() {
		return progress;
	}

	public boolean inForeground() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			webView.onResume();
		} else {
			webView.onPause();
		}
	}

	/**
	 * Only web pages can be shared.
	 */
	public boolean isShareDisabled() {
		return TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"));
	}

	public int getGroupId() {
		return groupId;
	}

	public FrameLayout getContentFrame() {
		return contentFrame;
	}

	@Override
	public boolean isReady() {
		return !TextUtils.isEmpty(url);
	}

	void destroy() {
		// Loading is stopped before the web view is destroyed.
		webView.stopLoading();
		webView.destroy();
	}
}
