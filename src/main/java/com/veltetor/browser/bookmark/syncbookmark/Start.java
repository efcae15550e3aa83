/*
 * Data holder for a reply carrying fav, status and version as strings, with a getter and setter
 * for each. The constructor is package-private, so only this package creates instances directly.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.INoProGuard;

public class Start implements INoProGuard
{
    private String fav;
    private String status;
    private String version;
    
    Start() {
    }
    
    public String getFav() {
        return this.fav;
    }
    
    public String getStatus() {
        return this.status;
    }
    
    public String getVersion() {
        return this.version;
    }
    
    public void setFav(final String fav) {
        this.fav = fav;
    }
    
    public void setStatus(final String status) {
        this.status = status;
    }
    
    public void setVersion(final String version) {
        this.version = version;
    }
}
