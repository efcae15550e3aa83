/*
 * Finds the bottom bar's buttons in the inflated layout and sends their clicks to the current
 * Controller and its BrowserController UI, both read through Controller.getInstance, so clicks
 * made while no controller exists do nothing. Button states follow either the home state or the
 * current tab, and the tabs button shows the tab count. It also drives a progress bar, given by
 * setProgressView on a 0 to 10000 scale, which must be set before setProgress or updateProgress is
 * called.
 */
package com.veltetor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetor_news.R;

/**
 * The bottom bar: back, forward, home, menu and tabs. It also drives the page progress bar.
 */
public class NavigationBarTablet extends LinearLayout implements View.OnClickListener {
	private View backButton;
	private View forwardButton;
	private View allButton;
	private TextView switchTabButton;
	private ProgressBar progressView;
	private TopTitleBar topTitleBar;
	private boolean bookmarked;

	public NavigationBarTablet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backButton = findViewById(R.id.core_nav_back);
		forwardButton = findViewById(R.id.core_nav_forward);
		allButton = findViewById(R.id.core_nav_menu);
		switchTabButton = (TextView) findViewById(R.id.core_nav_tabs);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		switchTabButton.setOnClickListener(this);
		findViewById(R.id.core_nav_home).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Controller controller = Controller.getInstance();
		if (controller == null) {
			return;
		}
		BrowserController ui = (BrowserController) controller.getUi();
		int id = v.getId();
		if (id == R.id.core_nav_back) {
			controller.goBack();
		} else if (id == R.id.core_nav_forward) {
			// On home, forward leaves home for the current tab's page; on a page it goes forward
			// in the web view when it can.
			if (ui.isInHomepage) {
				ui.exitHome(true);
			} else if (controller.getCurrentWebView() != null && controller.getCurrentWebView().canGoForward()) {
				controller.getCurrentWebView().goForward();
			}
		} else if (id == R.id.core_nav_home) {
			ui.showHome(true);
		} else if (id == R.id.core_nav_menu) {
			ui.toggleMenu();
		} else if (id == R.id.core_nav_tabs) {
			ui.toggleTabSwitchPopup();
		}
	}

	public NavigationBarTablet getNavigationBar() {
		return this;
	}

	public void setTopTitleBar(TopTitleBar bar) {
		topTitleBar = bar;
	}

	public void setProgressView(ProgressBar view) {
		progressView = view;
		// Tab progress runs 0 to 100 and updateProgress multiplies it by 100, so 45 becomes 4500.
		progressView.setMax(10000);
	}

	public void setProgress(int progress) {
		progressView.setProgress(progress);
		// The bar shows only while a load is under way: 0 and 10000 both hide it.
		progressView.setVisibility(progress > 0 && progress < 10000 ? View.VISIBLE : View.GONE);
	}

	public void hideProgressBar() {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	public void updateProgress(Tab tab) {
		setProgress(tab.getLoadProgress() * 100);
		updateForTab(tab);
	}

	/**
	 * Back to the plain state: no bookmark mark and the bar shown.
	 */
	public void reset() {
		bookmarked = false;
		setShown(true);
	}

	public View getMAllButton() {
		return allButton;
	}

	public View getMSwitchTabButton() {
		return switchTabButton;
	}

	/**
	 * Flies the marker from the touch point to the tabs button, then removes it.
	 */
	public void attachOverlay(int x, int y, TextView marker) {
		int[] target = new int[2];
		// The marker moves by the distance from the touch point to the button's window position
		// and fades out over 500 ms; fillAfter keeps the end state.
		switchTabButton.getLocationInWindow(target);
		marker.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0, target[0] - x, 0, target[1] - y));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(500);
		set.setFillAfter(true);
		marker.startAnimation(set);
		updateTabCount();
	}

	public void showHomeState() {
		// On home, back is off, and forward is on only when the current tab has a url, since
		// forward then returns to that page.
		backButton.setEnabled(false);
		Controller controller = Controller.getInstance();
		forwardButton.setEnabled(controller != null && controller.getCurrentTab() != null
				&& controller.getCurrentTab().isReady());
		updateTabCount();
	}

	public void updateForTab(Tab tab) {
		WebView web = tab.getWebView();
		backButton.setEnabled(true);
		forwardButton.setEnabled(web.canGoForward());
		if (topTitleBar != null) {
			topTitleBar.setTab(tab);
		}
		updateTabCount();
	}

	public void setHomeShowing(boolean home) {
		Controller controller = Controller.getInstance();
		if (home || controller == null || controller.getCurrentTab() == null) {
			showHomeState();
		} else {
			updateForTab(controller.getCurrentTab());
		}
	}

	private void updateTabCount() {
		Controller controller = Controller.getInstance();
		int count = controller != null ? controller.getTabControl().getTabs().size() : 0;
		// Shows at least 1, also when no controller exists.
		switchTabButton.setText(String.valueOf(Math.max(count, 1)));
	}

	public void setShown(boolean shown) {
		setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public void setCurrentUrlIsBookmark(boolean bookmarked) {
		this.bookmarked = bookmarked;
		allButton.setSelected(bookmarked);
	}
}
