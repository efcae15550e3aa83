/*
 * Holds a version string plus flat lists of all types, categories and items.
 */
package com.veltetor.websitenav.model;

import java.util.ArrayList;

public class WebsiteNavBean {

	public String version;
	public ArrayList<WebNavType> allTypes;
	public ArrayList<WebNavCategory> allCategories;
	public ArrayList<WebSiteItem> allItems;
}
