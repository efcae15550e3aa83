/*
 * Holds a tag, a list of NavSite, a list of NavNews and an Advertisement.
 */
package com.veltetor.websitenav.model;

import java.util.List;

/**
 * 头条新闻
 *
 */
public class HeadNews {
	public String tag;
	public List<NavSite> site;
	public List<NavNews> news;
	public Advertisement ad;

}
