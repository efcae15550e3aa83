/*
 * Reads a JSON string stored under the "RESPONSE" key of each message's data. When "sts" is "0",
 * it shows the "msg" text as a toast. Otherwise, if a "sec" value is present, it stores that value
 * in AccountManager and restarts the sync through syncTask.startSync(). A non-"0" reply without
 * "sec", or JSON that fails to parse, only produces a printed stack trace.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltetor.accountmanger.AccountManager;
import com.veltetor.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SyncMessageHandler extends Handler {
    BookmarkSyncTask syncTask;


    SyncMessageHandler(BookmarkSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void handleMessage(Message msg) {
        String response = msg.getData().getString("RESPONSE");
        try {
            JSONObject jsonObject = new JSONObject(response);
            String sts = jsonObject.getString("sts");
            if (sts.equals("0")) {
                String promptString = jsonObject.getString("msg");
                AppUtils.showToast((Context) syncTask.context, "" + promptString);
            } else {
                if (jsonObject.has("sec")) {
                    String sec = jsonObject.getString("sec");
                    AccountManager.getInstance(syncTask.context)
                            .setSec(sec);
                    syncTask.startSync();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }


}
