/*
 * Holds a tag, an Advertisement, four parallel NavSite lists and one NavNews list.
 */
package com.veltetor.websitenav.model;

import java.util.List;

/**
 * 小说搞笑
 *
 */
public class NovelFun {
	public String tag;
	public Advertisement ad;
	public List<NavSite> site1;
	public List<NavSite> site2;
	public List<NavSite> site3;
	public List<NavSite> site4;
	public List<NavNews> news;

}
