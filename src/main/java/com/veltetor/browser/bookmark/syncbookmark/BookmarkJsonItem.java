/*
 * Plain mutable record that carries one bookmark between local cursor rows and server requests.
 * Every field is a string that may be null, and which fields are set depends on the kind of change
 * being sent.
 */
package com.veltetor.browser.bookmark.syncbookmark;

public class BookmarkJsonItem {
	public String serverId;//服务器ID
	public String localId;//本地_id
	public String isFolder;//是否是folder
	public String name;//标题
	public String url;//url
	public String parentId;//父亲_id
	public String created;
	public String modifiedTime;//修改时间
	public String parentName;//父亲名称
	public String oldTitle;//老标题
	public String oldUrl;//老url
	public String sort;//排序值
	public String toIndex;//需要移动到的位置

	/**
	 * toIndex is not part of this text.
	 */
	@Override
	public String toString() {
		return "BookmarkJsonItem [_id=" + localId + ", id=" + serverId
				+ ", isFolder=" + isFolder + ", name=" + name + ", url=" + url
				+ ", parent=" + parentId + ", created=" + created
				+ ", modified=" + modifiedTime + ", parentname=" + parentName
				+ ", oldtitle=" + oldTitle + ", oldurl=" + oldUrl + ", sort="
				+ sort + "]";
	}

}
