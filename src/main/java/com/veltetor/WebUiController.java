package com.veltetor;

import android.app.Activity;
import android.webkit.WebView;

/**
 * What the UI, the menu and the tab pager ask of the controller.
 */
public interface WebUiController {

	Activity getActivity();

	BrowserUi getBrowserUi();

	TabControl getTabControl();

	TabControl getTabManager();

	Tab getCurrentTab();

	WebView getCurrentWebView();

	TitleNotifier getTitleNotifier();

	/**
	 * The tab switcher calls setActiveTab while home is shown, and showTab otherwise.
	 */
	void showTab(Tab tab);

	void setActiveTab(Tab tab);

	void onActiveTabChanged();

	void onLeaveHome();

	void resetHomeState();

	void onHomeShown();

	void refreshAfterProgress();
}
