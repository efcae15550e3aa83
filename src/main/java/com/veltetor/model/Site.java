/*
 * Data holder for one quick-link site, a list of which arrives in FastLinkUpdateResp. Each field
 * has a plain getter and setter, and nothing is checked or derived.
 */
package com.veltetor.model;

/**
 * One quick-link site as the grid update server sends it.
 */
public class Site {
	private String wid;
	private String name;
	private String siteUrl;
	private String icon;
	/**
	 * isDeskTop and isDelAbled are held as ints exactly as set, and no range is enforced here.
	 */
	private int isDeskTop;
	private int isDelAbled;
	private int position;

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIsDeskTop() {
		return isDeskTop;
	}

	public void setIsDeskTop(int isDeskTop) {
		this.isDeskTop = isDeskTop;
	}

	public int getIsDelAbled() {
		return isDelAbled;
	}

	public void setIsDelAbled(int isDelAbled) {
		this.isDelAbled = isDelAbled;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
