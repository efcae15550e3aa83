/*
 * Wraps one public NavSite list, also returned unchanged by getRecommend.
 */
package com.veltetor.websitenav.model;

import java.util.List;

/**
 * 推荐
 *
 */
public class Recommend {

	public List<NavSite> recommend;

	public List<NavSite> getRecommend() {
		return recommend;
	}
}
