/*
 * Background step after folder creation: tries to upload local favourites. When uploadFavorites
 * reports nothing to send, it goes straight to the download, so the chain still reaches the same
 * end.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.utils.LogUtils;

class BookmarkUploadRunnable implements Runnable {
    final BookmarkFolderHandler folderHandler;

    BookmarkUploadRunnable(BookmarkFolderHandler folderHandler) {
        this.folderHandler = folderHandler;
    }

    @Override
    public void run() {
        LogUtils.info("IniSyncBookMarks", "请求上传数据到移动文件夹");
        // A true result means the upload handler will request the download itself.
        if (!BookmarkSyncClient.uploadFavorites(folderHandler.manager.context, folderHandler.manager.uploadListener)) {
            LogUtils.info("IniSyncBookMarks", "没有要上传的数据 ");
            BookmarkSyncClient.downloadBookmarks(folderHandler.manager.context, folderHandler.manager.downloadListener);
        }
    }
}
