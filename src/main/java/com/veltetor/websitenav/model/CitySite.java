/*
 * Serializable city record of six private strings, each read and written only through its own
 * getter and setter. There are no defaults or checks, so any field never set reads as null, and
 * the whole object can be written to a stream as one unit.
 */
package com.veltetor.websitenav.model;

import java.io.Serializable;

/**
 * 城市
 */
public class CitySite implements Serializable {
	private String id;
	private String pinyin;
	private String cityName;
	private String provinceName;
	private String zhongwen;
	private String py;

	public String getCityName() {
		return cityName;
	}

	public String getId() {
		return id;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getPy() {
		return py;
	}

	public String getZhongwen() {
		return zhongwen;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public void setZhongwen(String zhongwen) {
		this.zhongwen = zhongwen;
	}

}
