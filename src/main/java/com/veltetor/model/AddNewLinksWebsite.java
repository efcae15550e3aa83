/*
 * Website subclass for the homepage's add-links entry, with a fixed address; it is always on the
 * homepage and never removable from it.
 */
package com.veltetor.model;

/**
 * Designate for 'add new links item'
 */
public final class AddNewLinksWebsite extends Website {
    static private final String ADD_NEW_LINKS_URL = "xxx";

    @Override
    public String getAddressUrl() {
        return ADD_NEW_LINKS_URL;
    }

    @Override
    public boolean isRemovableFromHomepage() {
        return false;
    }

    @Override
    public boolean isOnHomepage() {
        return true;
    }
}
