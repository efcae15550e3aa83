/*
 * Shows the current tab's title, or its url when it has none, above a page progress bar. A tap
 * starts the address entry screen for a result, with the tab's url and title as extras, unless
 * delete mode has disabled the title.
 */
package com.veltetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetor.search.BrowserUrlEnterActivity;
import com.veltetor_news.R;

/**
 * The bar above the page with its title and load progress; a tap opens the address entry.
 */
public class TopTitleBar extends LinearLayout {
	private TextView titleView;
	private ProgressBar progressView;
	private Tab tab;

	public TopTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only once inflation finishes, so they are looked up here and not
		// in the constructor.
		titleView = (TextView) findViewById(R.id.core_title_text);
		progressView = (ProgressBar) findViewById(R.id.core_title_progress);
	}

	public ProgressBar getPageProgressView() {
		return progressView;
	}

	void setTab(Tab tab) {
		this.tab = tab;
		titleView.setText(tab == null ? "" : (tab.getTitle() != null ? tab.getTitle() : tab.getUrl()));
	}

	/**
	 * The title is disabled while fast links are being deleted.
	 */
	public void enterDeleteMode() {
		titleView.setEnabled(false);
	}

	public void exitDeleteMode() {
		titleView.setEnabled(true);
	}

	public void onAction() {
		// The title's enabled state doubles as the delete-mode flag, so no entry screen opens
		// while links are being deleted.
		if (!titleView.isEnabled()) {
			return;
		}
		Intent intent = new Intent(getContext(), BrowserUrlEnterActivity.class);
		if (tab != null) {
			intent.putExtra("currentUrl", tab.getUrl());
			intent.putExtra("currentTitle", tab.getTitle());
		}
		((Activity) getContext()).startActivityForResult(intent, Controller.REQUEST_OPEN_URL);
	}
}
