/*
 * Reacts to scrolling of the bookmark list. At certain first-visible positions it queues a delayed
 * message on the fragment's messageHandler. On any scroll state change it clears focus, closes the
 * input bar and hides the IME of the activity held in activityRef.
 */
package com.veltetor.search;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

class UrlEnterBookmarkScrollListener implements
        AbsListView.OnScrollListener {
    final UrlEnterBookmarkFragment bookmarkfragment;

    UrlEnterBookmarkScrollListener(
            UrlEnterBookmarkFragment bookmarkfragment) {
        this.bookmarkfragment = bookmarkfragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        Message msg = bookmarkfragment.messageHandler.obtainMessage();
        // Only positions 0, 3 and 6 send a message whose what equals that position. A pending
        // message with the same what is removed first and the new one sent after 200 ms, so one
        // message stays per position.
        switch (firstVisibleItem) {
            case 0:
            case 3:
            case 6:
                msg.what = firstVisibleItem;
                bookmarkfragment.messageHandler.removeMessages(firstVisibleItem);
                bookmarkfragment.messageHandler.sendMessageDelayed(msg, 200);
            default:
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both the reference and its target are checked; the casts below require a
        // BrowserUrlEnterActivity.
        if (bookmarkfragment.activityRef != null && bookmarkfragment.activityRef.get() != null) {

            if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                // 清除输入框的获取焦点
                View v = ((Activity) bookmarkfragment.activityRef.get()).getCurrentFocus();
                if (v != null) {
                    v.clearFocus();
                }
            }
            ((BrowserUrlEnterActivity) bookmarkfragment.activityRef.get()).closeInputBar();
            ((BrowserUrlEnterActivity) bookmarkfragment.activityRef.get()).hideIme();
        }
    }
}
