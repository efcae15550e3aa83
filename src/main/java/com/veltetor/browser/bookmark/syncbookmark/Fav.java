/*
 * Holds one synced link's id, title, url, add time and remark as plain strings, with one getter
 * and one setter per field, next to the type it inherits from FavBase.
 */
package com.veltetor.browser.bookmark.syncbookmark;

/**
 * One synced link as the server sends and takes it (parsed and written by fastjson).
 */
public class Fav extends FavBase
{
    /**
     * Each field stays null until its setter runs, and no accessor converts or checks values, so
     * addtime stays the string it arrived as.
     */
    private String id;
    private String title;
    private String url;
    private String addtime;
    private String remark;

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public String getAddtime() {
        return this.addtime;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setAddtime(final String addtime) {
        this.addtime = addtime;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }
}
