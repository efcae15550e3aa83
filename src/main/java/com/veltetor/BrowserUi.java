/*
 * Lists the calls that the activity and the controller make on the browser screen: moving between
 * home and the web view, tab and progress events, keys and configuration changes. Controller.setUi
 * casts the implementation to BaseUi.
 */
package com.veltetor;

import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * The browser screen as the activity and the controller see it.
 */
public interface BrowserUi {

	void setHomeVisible(boolean visible);

	boolean shouldLoadInCurrentTab();

	void showPanel(boolean show);

	void closeTabs();

	void prepareTabSwitch();

	void showHome(boolean animate);

	void hideHome(boolean animate);

	void exitHome(boolean animate);

	boolean isHomeShowing();

	void onNewTab(Tab tab);

	void onTabChanged(Tab tab);

	void onProgressChanged(Tab tab);

	void onHomeRestore();

	boolean canGoBack();

	boolean onKeyDown(int keyCode, KeyEvent event);

	void onConfigurationChanged(Configuration config);

	void setTitleBarProgress(int progress);

	void showOverlay(int x, int y);

	void refreshHomeBackground();

	void resetNavigationBar();

	void showWebViewHideHome();
}
