/*
 * Groups a tag, an Advertisement and a list of CategorySites for one section.
 */
package com.veltetor.websitenav.model;

import java.util.List;

/**
 * 精选网址
 *
 */
public class CollectionSites {
	public String tag;
	public Advertisement ad;
	public List<CategorySites> group;
	

}
