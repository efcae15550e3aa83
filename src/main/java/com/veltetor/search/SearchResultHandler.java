/*
 * Takes the message object as the keyword, writes its string form into the url field and selects
 * all of it, so the next keystroke replaces it.
 */
package com.veltetor.search;

import android.os.Handler;
import android.os.Message;

class SearchResultHandler extends Handler {
    final AbsBrowserSearchActivity activity;

    SearchResultHandler(AbsBrowserSearchActivity baiduSearchActivity) {
        activity = baiduSearchActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            if (msg.obj != null) {
                String keyWord = msg.obj + "";
                activity.urlInputView.setText(keyWord);
                activity.urlInputView.selectAll();
            }
        }
        super.handleMessage(msg);
    }
}
