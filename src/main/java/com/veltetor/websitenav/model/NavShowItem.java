/*
 * Plain holder of three public strings, with no methods or validation.
 */
package com.veltetor.websitenav.model;

public class NavShowItem {
	public String t;
	public String u;
	public String c;
}
