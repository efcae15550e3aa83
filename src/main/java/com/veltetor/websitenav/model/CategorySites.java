/*
 * Named group of sites whose list holds rows, each row a list of NavSite.
 */
package com.veltetor.websitenav.model;

import java.util.List;

public class CategorySites {
	public String cname;
	public List<List<NavSite>> site;

}
