/*
 * Plain data holder with two public string fields and no behaviour.
 */
package com.veltetor.websitenav.model;

/**
 * 导航广告
 */
public class Advertisement {
	public String t;
	public String u;

}
