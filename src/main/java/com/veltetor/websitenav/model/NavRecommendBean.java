/*
 * Wraps a single list of NavDataItem entries and nothing else.
 */
package com.veltetor.websitenav.model;

import java.util.List;

public class NavRecommendBean {
	public List<NavDataItem> cata;
}
