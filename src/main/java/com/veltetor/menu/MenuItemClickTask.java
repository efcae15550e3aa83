/*
 * Runnable that carries out one menu button click for ShareDialogController. It switches on the
 * clicked view's id, logs an analytics event for most items, and then opens favourites, adds a
 * favourite, refreshes, shares, opens downloads, asks to clear data, opens settings or exits. It
 * reads and writes the controller's fields directly, notably creating the shared toolbarPopup that
 * the controller later checks and hides. Several branches cast the controller's context to
 * Activity, so the menu must be built with an Activity.
 */
package com.veltetor.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.veltetor.download.ui.DownLoadPagerActivity;
import com.veltetor.setting.BrowserPreferencesActivity;
import com.veltetor.setting.DelayedLauncher;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.FeatureFlags;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

class MenuItemClickTask implements Runnable {
    final View clickedView;
    final ShareDialogController menuView;

    MenuItemClickTask(ShareDialogController menuView, View clickedView) {
        this.menuView = menuView;
        this.clickedView = clickedView;
    }

    /**
     * Ids with no matching case return without doing anything; where the default label sits in the
     * switch does not change which case matches.
     */
    public void run() {
        switch (this.clickedView.getId()) {
            case R.id.menu_0:
                MobclickAgent.onEvent(this.menuView.context, "openfavoNgB");
                this.menuView.openFavorites();
                return;
            case R.id.menu_1:
                MobclickAgent.onEvent(this.menuView.context, "addfavoNgB");
                FrameLayout webContainer = this.menuView.menuHost.getWebContainer();
                // The favourite popup is built lazily and kept on the controller, so later clicks
                // reuse it; a new one is made only while none exists and the web container is
                // present.
                if (this.menuView.toolbarPopup == null && webContainer != null) {
                    this.menuView.toolbarPopup = new FavPopupWindow(
                            (Activity) this.menuView.context,
                            webContainer, this.menuView.browserState);
                }
                // Clicking again while the popup is already showing leaves it as it is.
                if (!this.menuView.toolbarPopup.isShowing()) {
                    LogUtils.info("showPop", "show()");
                    this.menuView.toolbarPopup.show(null);
                    return;
                }
                return;
            case R.id.menu_2:
                MobclickAgent.onEvent(this.menuView.context, "refreshNgB");
                // Refresh picks its target by page type. A plain web page reloads the current
                // WebView. A news page with its detail open reloads that detail WebView, if it has
                // one. Any other news view goes through refreshAfterProgress.
                if (!this.menuView.browserState.isNewsPage()) {
                    this.menuView.browserState.controller.getCurrentWebView().reload();
                    return;
                } else if (this.menuView.browserState.isNewsDetailShown()) {
                    WebView webView = this.menuView.browserState.getNewsDetailView()
                            .getCurrentWebView();
                    if (webView != null) {
                        webView.reload();
                        return;
                    }
                    return;
                } else {
                    this.menuView.browserState.controller.refreshAfterProgress();
                    return;
                }
            case R.id.menu_3:
                MobclickAgent.onEvent(this.menuView.context, "shareNgB");
                // Sharing a web page takes the title and url from the current tab and does nothing
                // without a tab. On a news page they come from the detail WebView, and nothing is
                // shared when it has none.
                if (!this.menuView.browserState.isNewsPage()) {
                    if (this.menuView.browserState.controller.getCurrentTab() != null) {
                        this.menuView
                                .showSharePopup((Activity) this.menuView.context,
                                        this.menuView.browserState.controller.getCurrentTab()
                                                .getTitle(), this.menuView.browserState.controller
                                                .getCurrentTab().getUrl());
                        return;
                    }
                    return;
                } else {
                    WebView webView = this.menuView.browserState.getNewsDetailView()
                            .getCurrentWebView();
                    if (webView != null) {
                        this.menuView.showSharePopup(
                                (Activity) this.menuView.context,
                                webView.getTitle(), webView.getUrl());
                    }
                    return;
                }
            case R.id.menu_4:
                MobclickAgent.onEvent(this.menuView.context, "downNgB");
                Intent intent = new Intent(this.menuView.context,
                        DownLoadPagerActivity.class);
                intent.putExtra("nf_download_status", 1);
                this.menuView.context.startActivity(intent);
                return;
            default:
                return;
            // Clear data is the only item that logs no analytics event before acting.
            case R.id.menu_5:
                this.menuView.showClearDataDialog();
                return;
            case R.id.menu_6:
                MobclickAgent.onEvent(this.menuView.context, "settingNgB");
                Intent intent2 = new Intent(this.menuView.context,
                        BrowserPreferencesActivity.class);
                // Settings is launched through DelayedLauncher with 30 as its delay argument
                // instead of starting the activity at once.
                DelayedLauncher.runIntentDelayed(this.menuView.context,
                        intent2, 30);
                return;
            case R.id.menu_7:
                MobclickAgent.onEvent(this.menuView.context, "exitNgB");
                AppUtils.exitApp((Activity) this.menuView.context);
                return;
        }
    }
}
