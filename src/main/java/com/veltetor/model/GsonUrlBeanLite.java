/*
 * Serializable pair of a url title and link, with private fields, a no-argument constructor and
 * accessors.
 */
package com.veltetor.model;

import java.io.Serializable;

/**
 * url数据的javabean
 * 
 */
public class GsonUrlBeanLite implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape, and any change to
	 * it breaks reading older serialized copies.
	 */
	private String urltitle;// 网址name
	private String urllink;// 网址链接

	public GsonUrlBeanLite() {
		super();
	}

	public GsonUrlBeanLite(String urltitle, String urllink) {
		super();
		this.urltitle = urltitle;
		this.urllink = urllink;
	}

	public String getUrllink() {
		return urllink;
	}

	public String getUrltitle() {
		return urltitle;
	}

	public void setUrllink(String urllink) {
		this.urllink = urllink;
	}

	public void setUrltitle(String urltitle) {
		this.urltitle = urltitle;
	}

	@Override
	public String toString() {
		return "UrlBean [" + "  urltitle=" + urltitle + ", urllink="
				+ urllink;
	}

}
