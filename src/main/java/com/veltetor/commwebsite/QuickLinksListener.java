/*
 * Callbacks a fragment uses to fill the host's title and URL fields with a chosen link.
 */
package com.veltetor.commwebsite;

import com.veltetor.model.CommendSiteBean;

public interface QuickLinksListener {
	public void addQuickLinks(String title,  String url);
	public void addQuickLinks(CommendSiteBean commendBean);
	
}
