/*
 * Serializable url record with an int id and string icon, title and link, kept in private fields
 * with accessors.
 */
package com.veltetor.model;

import java.io.Serializable;

public class UrlBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form's version id stable as the class changes.
	 */
	private static final long serialVersionUID = 1187908832709654703L;

	private int urlid;// ID

	private String urlico;// ico

	private String urltitle;// 网址name

	private String urllink;// 网址链接

	public UrlBean() {
		super();
	}

	/**
	 * Takes title before link and icon last, which differs from the field declaration order.
	 */
	public UrlBean(int urlid, String urltitle, String urllink, String urlico) {
		super();
		this.urlid = urlid;
		this.urltitle = urltitle;
		this.urllink = urllink;
		this.urlico = urlico;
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

	@Override
	public String toString() {
		return "UrlBean [urlid=" + urlid + ", urltitle=" + urltitle
				+ ", urllink=" + urllink + ", urlico=" + urlico
				+ "]";
	}

}
