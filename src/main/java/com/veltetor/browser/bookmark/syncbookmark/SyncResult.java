/*
 * Outcome flag shared with a response callback; it stays false until the callback records success.
 */
package com.veltetor.browser.bookmark.syncbookmark;

class SyncResult {
    boolean succeeded;

    SyncResult() {
        this.succeeded = false;
    }
}
