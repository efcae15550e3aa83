/*
 * Serializable url record with public string fields for title, link, icon and a desktop flag, plus
 * matching getters and setters.
 */
package com.veltetor.model;

import java.io.Serializable;

/**
 * url数据的javabean
 */
public class GsonUrlBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the version id stable, so compatible field changes do not
	 * break reading older serialized copies.
	 */
	private static final long serialVersionUID = 6755981021650286025L;

	public String urltitle;
	public String urllink;
	public String urlico;
	public String isdesktop;

	public String getIsdesktop() {
		return isdesktop;
	}

	public String getUrlico() {
		return urlico;
	}

	public String getUrllink() {
		return urllink;
	}

	public String getUrltitle() {
		return urltitle;
	}

	public void setIsdesktop(String isdesktop) {
		this.isdesktop = isdesktop;
	}

	public void setUrlico(String urlico) {
		this.urlico = urlico;
	}

	public void setUrllink(String urllink) {
		this.urllink = urllink;
	}

	public void setUrltitle(String urltitle) {
		this.urltitle = urltitle;
	}

}
