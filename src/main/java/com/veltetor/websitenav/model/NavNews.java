/*
 * Plain holder of two public strings, with no methods or checks.
 */
package com.veltetor.websitenav.model;

/**
 * 导航新闻
 *
 */
public class NavNews {
	public String t;
	public String u;

}
