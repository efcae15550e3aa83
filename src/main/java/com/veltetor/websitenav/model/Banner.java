/*
 * Plain data holder of three public strings, with no methods or checks.
 */
package com.veltetor.websitenav.model;

public class Banner {
	public String id;
	public String icon;
	public String u;
}
