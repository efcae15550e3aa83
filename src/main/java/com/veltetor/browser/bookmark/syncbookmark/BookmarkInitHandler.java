/*
 * Handles the account-stats request that opens a sync task. A successful reply stores the call
 * totals in account preferences and posts message 3 carrying them. Any other status calls
 * FavoriteLoginAgain and posts message 2. onFinish then either marks sync finished for a silent
 * task or continues the chain by requesting the bookmark sync version.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.os.Message;
import android.text.TextUtils;

import com.veltetor.accountmanger.AccountManager;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BookmarkInitHandler extends com.loopj.android.http.LoginJsonHttpResponseHandler {
    final BookmarkSyncTask2 manager;

    BookmarkInitHandler(BookmarkSyncTask2 manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // Silent tasks stop after the stats request and never reach the version, folder, upload or
        // download steps.
        if (manager.silent) {
            BookmarkSyncState.getInstance().setSyncFinished(true);
        } else {
            BookmarkSyncClient.checkSyncVersion(manager.context, manager.versionListener);
        }
    }

    /**
     * Failures post nothing to the task's handler.
     */
    @Override
    public void onFailure(Throwable error, String content) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (null != response) {
            try {
                String status = response.getString("status");
                // Only the exact text "SUCCESS" counts; a missing or empty status is treated like
                // a rejection.
                if (TextUtils.isEmpty(status) || !status.equals("SUCCESS")) {
                    LogUtils.debug("IniSyncBookMarks", "上一次初始化未成功.....response:" + response.toString());
                    FavoriteLoginAgain(manager.context, response);
                    manager.handler.sendEmptyMessage(2);
                } else {
                    // getJSONObject throws rather than returning null when "more" is absent, so
                    // that case ends in the catch below with no message.
                    JSONObject more = response.getJSONObject("more");
                    if (null != more) {
                        float save = (float) more.getDouble("save") ;
                        int total = more.getInt("total");
                        AccountManager.setPreferenceInt(manager.context, "call_total_used_time", total);
                        AccountManager.setPreferenceFloat(manager.context, "call_save_money", save);
                        Message msg = new Message();
                        msg.what = 3;
                        // Payload example: save 12.5 and total 30 give the string "12.5,30".
                        msg.obj = save+","+total;
                        manager.handler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
