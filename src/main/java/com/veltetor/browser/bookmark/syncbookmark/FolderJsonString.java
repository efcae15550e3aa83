/*
 * Tree-shaped counterpart of Folder: it has the same cid and name, but children is a list of
 * FolderJsonString nodes, so nested folders can be held at any depth. It has only accessors and no
 * logic.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import java.util.List;

public class FolderJsonString extends FavBase
{
    private List<FolderJsonString> children;
    private String cid;
    private String name;
    
    public List<FolderJsonString> getChildren() {
        return this.children;
    }
    
    public String getCid() {
        return this.cid;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setChildren(final List<FolderJsonString> children) {
        this.children = children;
    }
    
    public void setCid(final String cid) {
        this.cid = cid;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
}
