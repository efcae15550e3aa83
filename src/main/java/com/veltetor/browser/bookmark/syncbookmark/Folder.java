/*
 * Plain holder for a folder's cid, name and children, with the children kept as one string rather
 * than parsed. It extends FavBase and adds only these three getter and setter pairs.
 */
package com.veltetor.browser.bookmark.syncbookmark;

public class Folder extends FavBase
{
    private String children;
    private String cid;
    private String name;
    
    public String getChildren() {
        return this.children;
    }
    
    public String getCid() {
        return this.cid;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setChildren(final String children) {
        this.children = children;
    }
    
    public void setCid(final String cid) {
        this.cid = cid;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
}
