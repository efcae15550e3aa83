/*
 * Receives bookmark sync results for a sync started by LoginView.onLoginSucceeded. Code 0
 * (success) and code 1 (timeout, also logged) both mark the sync finished, other codes are
 * ignored, and the syncing flag is left unchanged.
 */
package com.veltetor.accountmanger;

import android.os.Handler;
import android.os.Message;

import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncState;
import com.veltetor.utils.LogUtils;

class SyncHandler extends Handler {
    final LoginView loginView;

    SyncHandler(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0://同步成功
                BookmarkSyncState.getInstance().setSyncFinished(true);
                break;
            case 1://同步超时
                BookmarkSyncState.getInstance().setSyncFinished(true);
                LogUtils.error(LoginView.TAG, "同步超时，请重试");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
