/*
 * Category record whose constructor gives each new instance an empty site list.
 */
package com.veltetor.websitenav.model;

import java.util.ArrayList;

/**
 * 网址导航分类实体类
 */
public class WebNavCategory {

	//分类id
	public String cId;
	
	public String typeId;
	
	//分类名
	public String name;

	//该分类包含的所有网址
	public ArrayList<WebSiteItem> webSiteItems;
	
	public String categoryUrl;
	
	/**
	 * After this, webSiteItems is never null, and categoryUrl starts as the literal text
	 * "categoryUrl" rather than null.
	 */
	public WebNavCategory() {
		webSiteItems = new ArrayList<WebSiteItem>();
		categoryUrl = "categoryUrl";
	}

}
