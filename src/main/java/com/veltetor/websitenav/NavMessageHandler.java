/*
 * Handler that routes fragment updates by message.what. The two nav-data codes go to
 * onNavDataUpdated, 2015004 shows or hides the recent-sites holder, and 1 and 2 bind the
 * recommend-sites and banner views. Every other code goes to showContentView. Each message first
 * hides a visible progress view. View work uses owner, while the progress view and nav data use
 * fragment.
 */
package com.veltetor.websitenav;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor_news.R;

class NavMessageHandler extends Handler {
    final WebsiteNavFragment owner;
    WebsiteNavFragment fragment;

    public NavMessageHandler(WebsiteNavFragment websiteNavFragment, WebsiteNavFragment websiteNavFragment2) {
        owner = websiteNavFragment;
        fragment = websiteNavFragment2;
    }

    /**
     * The view is looked up once and then kept; binding happens only for a non-null bean flagged
     * shouldRefresh.
     */
    private void refreshRecommendSites(NavCommonBean navCommonBean) {
        if (owner.recommendSitesView == null) {
            owner.recommendSitesView = (NavOfRecommendSites) this.owner.rootView.findViewById(R.id.layout_nav_recommend_sites);
        }
        if (navCommonBean != null && navCommonBean.shouldRefresh) {
            owner.recommendSitesView.bindData(this.owner, navCommonBean, this.owner.nightMode);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // A visibility of 0 is View.VISIBLE.
        if (fragment.progressView != null && fragment.progressView.getVisibility() == 0) {
            fragment.progressView.setVisibility(View.GONE);
        }
        // NavDataLoadThread sends 10010 while the data is not yet marked loaded; the code itself
        // is passed on along with the current list.
        if (message.what == 10010) {
            fragment.onNavDataUpdated(fragment.navCommonBeans, message.what);
        } else if (message.what == 10011) {
            fragment.onNavDataUpdated(fragment.navCommonBeans, message.what);
        } else if (message.what == 2015004) {
            if (this.owner.contentHolder != null) {
                // A null or empty recentSites hides the holder instead of binding an empty list.
                if (this.owner.recentSites == null || this.owner.recentSites.size() <= 0) {
                    this.owner.contentHolder.setVisibility(View.GONE);
                } else {
                    this.owner.contentHolder.setVisibility(View.VISIBLE);
                    this.owner.contentHolder.setData(this.owner, this.owner.recentSites, this.owner.nightMode, false);
                }
            }
        } else if (message.what == 1) {
            refreshRecommendSites((NavCommonBean) message.obj);
        } else if (message.what == 2) {
            NavCommonBean navCommonBean = (NavCommonBean) message.obj;
            if (owner.bannerView == null) {
                owner.bannerView = (NavOfBanner) owner.rootView.findViewById(R.id.nav_banner);
            }
            // A first install always hides the banner; otherwise a null bean hides it, and a bean
            // without shouldRefresh leaves it as it was.
            if (owner.activity.isFirstInstalled) {
                owner.bannerView.setVisibility(View.GONE);
            } else if (navCommonBean != null) {
                if (navCommonBean.shouldRefresh) {
                    owner.bannerView.bind(owner, navCommonBean);
                }
            } else {
                owner.bannerView.setVisibility(View.GONE);
            }
        } else {
            owner.showContentView(message);
        }
        super.handleMessage(message);
    }
}
