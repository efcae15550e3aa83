/*
 * Plain holder for one download's fields, all kept as strings, including progress, size and
 * status. Three constructors fill different subsets, and the last two point downloadpath at
 * FileConstants.downloadDir.
 */
package com.veltetor.model;

import com.veltetor.utils.FileConstants;

public class DownloadBean
{
    public String downloadsiteurl;
    public String downloadfilename;
    public String downloadprogress = null;
    public String downloadfilesize = null;
    public String downloadfileid;
    public String downloadstatus;
    public String downloadpath;
    public String _ID;
    /**
     * No constructor sets _COUNT, so it stays null unless assigned directly.
     */
    public String _COUNT;
    public String downloadfileotherinfo;
    public String downloadfiletype;
    
    public DownloadBean(String downloadsiteurl, String downloadfilename, String downloadprogress, String downloadfilesize, String downloadfileid, String downloadstatus, String downloadpath, String downloadfiletype, String downloadfileotherinfo, String _ID)
    {
        this.downloadsiteurl = downloadsiteurl;
        this.downloadfilename = downloadfilename;
        this.downloadprogress = downloadprogress;
        this.downloadfilesize = downloadfilesize;
        this.downloadfileid = downloadfileid;
        this.downloadstatus = downloadstatus;
        this.downloadpath = downloadpath;
        this.downloadfiletype = downloadfiletype;
        this.downloadfileotherinfo = downloadfileotherinfo;
        this._ID = _ID;
    }
    
    /**
     * Takes _ID before downloadfileid, unlike the other constructors. Progress, size and status
     * are cleared, while downloadfiletype and downloadfileotherinfo stay null.
     */
    public DownloadBean(String downloadsiteurl, String downloadfilename, String _ID, String downloadfileid)
    {
    	this._ID = _ID;
        this.downloadfileid = downloadfileid;
        this.downloadsiteurl = downloadsiteurl;
        this.downloadfilename = downloadfilename;
        downloadprogress = null;
        downloadfilesize = null;
        downloadstatus = null;
        this.downloadpath = FileConstants.downloadDir;
    }

    /**
     * Sets the status to the string 1 and leaves _ID, progress and size null.
     */
    public DownloadBean(String downloadsiteurl, String downloadfilename, String downloadfileid, String downloadfileotherinfo, String downloadfiletype)
    {
        this.downloadsiteurl = downloadsiteurl;
        this.downloadfilename = downloadfilename;
        this.downloadfileid = downloadfileid;
        this.downloadstatus = "1";
        this.downloadpath = FileConstants.downloadDir;
        this.downloadfileotherinfo = downloadfileotherinfo;
        this.downloadfiletype = downloadfiletype;
    }

    @Override
    public String toString() {
        return "DownloadBean [downloadsiteurl=" + downloadsiteurl
                + ", downloadfilename=" + downloadfilename
                + ", downloadprogress=" + downloadprogress
                + ", downloadfilesize=" + downloadfilesize + ", downloadfileid="
                + downloadfileid + ", downloadstatus=" + downloadstatus
                + ", downloadpath=" + downloadpath + ", _ID="
                + _ID + ", _COUNT=" + _COUNT + "]";
    }
}
