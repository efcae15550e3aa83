/*
 * Url record with an int id and string title, icon, link and category. It has no constructor, so
 * it starts with 0 and nulls and is filled through setters.
 */
package com.veltetor.model;

public class UrlDataItem {

	private int urlid;
	private String urltitle;
	private String urlico;
	private String urllink;
	private String urlcategory;

	public String getUrlcategory() {
		return urlcategory;
	}

	public String getUrlico() {
		return urlico;
	}

	public int getUrlid() {
		return urlid;
	}

	public String getUrllink() {
		return urllink;
	}

	public String getUrltitle() {
		return urltitle;
	}

	public void setUrlcategory(String urlcategory) {
		this.urlcategory = urlcategory;
	}

	public void setUrlico(String urlico) {
		this.urlico = urlico;
	}

	public void setUrlid(int urlid) {
		this.urlid = urlid;
	}

	public void setUrllink(String urllink) {
		this.urllink = urllink;
	}

	public void setUrltitle(String urltitle) {
		this.urltitle = urltitle;
	}

}
