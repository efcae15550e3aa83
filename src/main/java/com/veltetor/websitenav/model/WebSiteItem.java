/*
 * Site entry of five strings; toString joins name and content as "name--content".
 */
package com.veltetor.websitenav.model;

/**
 * 网址导航条目实体类
 */
public class WebSiteItem {
	public String wid;
	
	public String typeId;
	public String name;
	
	public String content;
	public String category;
	@Override
	public String toString() {
		return name + "--" + content;
	}
}
