/*
 * Site record of four strings whose toString shows only t, as "t:value".
 */
package com.veltetor.websitenav.model;

/**
 * 导航站点
 *
 */
public class NavSite {
	public String t;
	public String id;
	public String icon;
	public String u;

	@Override
	public String toString() {
		return "t:" + t;
	}
}
