/*
 * Receives the long-press menu's actions, with the item data captured when
 * LongPressPopupMenu.dispatchAction bound the listeners.
 */
package com.veltetor.download.ui;

public interface PopupActionCallback {
    void onAgainClicked(int status, int id, String name, String mimeType, String localUri);

    void onRenameClicked(int id, String name, String localUri);

    void onDeleteClicked(int id, String name, String mimeType, String localUri, int type);

    void onOpenFolderClicked(int id, String name, String mimeType, String localUri);
}
