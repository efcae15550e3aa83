/*
 * Holds a tag, an Advertisement, three video NavSite lists and one picture list.
 */
package com.veltetor.websitenav.model;

import java.util.List;

/**
 * 影视图片
 *
 */
public class VideoPic {
	public String tag;
	public Advertisement ad;
	public List<NavSite> videoSites1;
	public List<NavSite> videoSites2;
	public List<NavSite> videoSites3;
	public List<NavSite> picSites;

}
