/*
 * Holds a tag, an Advertisement and two NavSite lists for one section.
 */
package com.veltetor.websitenav.model;

import java.util.List;

public class NavBeauty {
	public String tag;
	public Advertisement ad;
	public List<NavSite> category;
	public List<NavSite> img;

}
