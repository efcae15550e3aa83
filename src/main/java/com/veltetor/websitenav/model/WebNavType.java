/*
 * A top-level type that owns a list of WebNavCategory and counts the sites under them.
 */
package com.veltetor.websitenav.model;

import java.util.ArrayList;

/**
 * 网址导航分类对应的实体类
 */
public class WebNavType {
    public String typeId = "typeId";
    public String typeName = "typeName";
	//该一级分类包含的所有二级分类
	public ArrayList<WebNavCategory> webNavCategories = new ArrayList<WebNavCategory>();

    public WebNavType() {
    }
	
	public WebNavType(String typeId, String typeName) {
    }

	/**
	 * Sums the item list sizes across categories, e.g. categories with 3 and 5 sites give 8; a
	 * type with no categories gives 0.
	 */
	public int getWebsiteItemCount() {
		int num = 0;
		for(WebNavCategory webNavCategory: webNavCategories){
			num += webNavCategory.webSiteItems.size();
		}
		return num;
	}
	
}
