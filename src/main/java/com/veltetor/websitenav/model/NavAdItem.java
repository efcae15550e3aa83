/*
 * Plain holder of five public strings, with no methods or validation.
 */
package com.veltetor.websitenav.model;

/**
 * 导航广告内容
 * 
 */
public class NavAdItem {
	public String t;
	public String u;
	public String c;
	public String nc;
	public String nt;
	
}
