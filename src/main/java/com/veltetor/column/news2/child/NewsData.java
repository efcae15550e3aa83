/*
 * Serializable bean for one news entry from the server response, holding an id, title, url, source
 * text, image string and timestamp string that the list adapter reads.
 */
package com.veltetor.column.news2.child;

import java.io.Serializable;

public class NewsData implements Serializable {
	private long id;
	/* title */
	private String  title;
	/**
	 * url
	 */
	private String url;
	/**
	 * 来源
	 */
	private String dec;
	/**
	 * 图片
	 */
	private String img;
	/**
	 *时间戳
	 */
	private String timestamp;

	
	public NewsData() {
		super();
	}

	/**
	 * The argument order differs from the field order: img comes fourth and the source text s
	 * fifth, so callers must pass them in that order.
	 */
	public NewsData(long id, String t, String u, String img, String s, String timestamp) {
		super();
		this.id = id;
		this.title = t;
		this.url = u;
		this.dec = s;
		this.img = img;
		this.timestamp = timestamp;
	}
	
	public String getDec() {
		return dec;
	}

	public long getId() {
		return id;
	}

	/**
	 * For the type 10721 list the adapter reads this string as url|width|height rather than a
	 * plain address.
	 */
	public String getImg() {
		return img;
	}

	public String getT() {
		return title;
	}


	
	
	public String getTimestamp() {
		return timestamp;
	}



	public String getU() {
		return url;
	}

	public void setDec(String dec) {
		this.dec = dec;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setT(String t) {
		this.title = t;
	}








	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}



	public void setU(String u) {
		this.url = u;
	}
}
