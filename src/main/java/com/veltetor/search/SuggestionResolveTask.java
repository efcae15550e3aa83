/*
 * Looks up a localized form of the query through LocalizedStrings, using the query itself when the
 * lookup returns null. The result is sent as the object of a message obtained from the activity's
 * handler.
 */
package com.veltetor.search;

import android.os.Message;

import com.veltetor.utils.LocalizedStrings;

class SuggestionResolveTask implements Runnable {
    final AbsBrowserSearchActivity activity;
    final String query;

    SuggestionResolveTask(AbsBrowserSearchActivity baiduSearchActivity, String string) {
        activity = baiduSearchActivity;
        query = string;
    }

    @Override
    public void run() {
        String result = LocalizedStrings.localize(activity.getSearchActivity(),
                query);
        Message msg = activity.handler.obtainMessage();
        if (result != null) {
            msg.obj = result;
        } else {
            msg.obj = query;
        }
        activity.handler.sendMessage(msg);

    }
}
