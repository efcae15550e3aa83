/*
 * Loads the nav page in the background. After a one-second pause it reads the saved nav list and
 * falls back to the default list when none is stored. It then builds the card views and fetches
 * fresh data. UI changes are posted to uiHandler: NavDataShowRunnable when saved data exists, and
 * message 10010 if the data is not yet marked loaded.
 */
package com.veltetor.websitenav;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.TimeLogger;

class NavDataLoadThread extends Thread {
    final WebsiteNavFragment fragment;

    NavDataLoadThread(WebsiteNavFragment websiteNavFragment) {
        this.fragment = websiteNavFragment;
    }

    @Override
    public void run() {
        try {
            if (this.fragment.weatherView != null) {
                this.fragment.weatherView.beginLoading();
            }
            sleep(1000);
            if (this.fragment.activity.isFirst) {
                NavLocalStore.clearNavCache(this.fragment.activity);
                AppUtils.setFirstLaunch(this.fragment.activity, false);
            }
            TimeLogger.start("json parse:");
            this.fragment.navCommonBeans = NavLocalStore.getNavBeanFromLocal(this.fragment.activity);
            TimeLogger.end("json parese end :");
            // An empty store sets needRefresh, so that a later failed fetch brings up the refresh
            // card through NavDataResponseHandler.
            if (this.fragment.navCommonBeans == null || this.fragment.navCommonBeans.isEmpty()) {
                this.fragment.needRefresh = true;
                this.fragment.navCommonBeans = NavLocalStore.getDefaultNavBeans();
                NavLocalStore.clearNavCache(this.fragment.activity);
            } else {
                this.fragment.uiHandler.post(new NavDataShowRunnable(this));
            }
            if (!this.fragment.dataLoaded) {
                this.fragment.uiHandler.sendEmptyMessage(10010);
            }
            TimeLogger.start("create cards");
            this.fragment.cardAdapter.createCardViews(this.fragment.navCommonBeans, this.fragment.scrollView);
            TimeLogger.end("create cards");
        } catch (Exception e) {
            e.printStackTrace();
            NavLocalStore.clearNavCache(this.fragment.activity);
        }
        this.fragment.cachedBeans = this.fragment.navCommonBeans;
        this.fragment.fetchNavBeans();
    }
}
