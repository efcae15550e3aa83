package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.INoProGuard;

/**
 * Common part of the synced bookmark JSON nodes: "type" is "link" for a Fav and "folder" for a
 * folder.
 */
public class FavBase implements INoProGuard
{
    /**
     * Inherited by each node type, so every serialized node carries it.
     */
    private String type;

    public String getType() {
        return this.type;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
