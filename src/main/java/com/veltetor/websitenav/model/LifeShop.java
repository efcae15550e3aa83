/*
 * Holds a tag, an Advertisement and three separate NavSite lists kept side by side.
 */
package com.veltetor.websitenav.model;

import java.util.List;

/**
 * 生活购物
 *
 */
public class LifeShop {
	public String tag;
	public List<NavSite> shopSites;
	public List<NavSite> groupSites;
	public List<NavSite> searchSites;
	public Advertisement ad;
}
