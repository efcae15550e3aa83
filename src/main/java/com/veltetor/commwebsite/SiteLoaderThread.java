/*
 * Loads the fragment's site list off the UI thread, once per createView. On first install, or when
 * both the page-0 desktop query and the deletable default sites come back empty, it falls back to
 * the default sites. It then pauses 500 ms and inserts them unless loading was cancelled. Every
 * path calls addDefaultSite, which appends the add entry and posts the bind message.
 */
package com.veltetor.commwebsite;

import com.veltetor.model.CommendSiteBean;

import java.util.List;

class SiteLoaderThread extends Thread {
	final CommendFragment owner;

	SiteLoaderThread(CommendFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.activity.isFirstInstalled) {
            this.owner.sites = FastLinkManager.getDefaultSites();
            // The add entry is appended before insertSites here, so the inserted list includes it,
            // and the grid is bound before the insert.
            owner.addDefaultSite();  
            try {
                Thread.sleep(500);
                if (!owner.loadCanceled) {
                	FastLinkManager.insertSites(owner.activity, owner.sites);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only page 0 of the desktop sites is read.
            owner.sites = FastLinkManager.queryDesktopSitesByPage(
                    owner.activity, 0);
            if (owner.sites != null && owner.sites.size() != 0) {
                owner.addDefaultSite();
            } else {
                List<CommendSiteBean> delSites = FastLinkManager
                        .queryDeletableDefaultSites(owner.activity);
                // When deletable defaults exist, sites keeps the empty or null query result, and
                // the grid shows only what addDefaultSite appends.
                if (delSites == null || delSites.size() == 0) {
                    owner.sites = FastLinkManager.getDefaultSites();      
                    try {
                        Thread.sleep(500);
                        if (!owner.loadCanceled) {
                            FastLinkManager.insertSites(owner.activity,
                                    owner.sites);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                owner.addDefaultSite();
            }
        }
	}

}
