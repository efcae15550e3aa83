/*
 * Receives bookmark-sync results on the thread that created it and writes them into a LogoutView's
 * text fields. Code 0 marks the sync finished, shows a success toast and refreshes the last-sync
 * labels from AppSettings. Code 1 marks it finished and only logs a timeout. Code 3 carries a
 * "money,minutes" string and updates the call statistics, and any other code changes nothing
 * before the base Handler call.
 */
package com.veltetor.accountmanger;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.veltetor.AppSettings;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncState;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

class SyncHandler2 extends Handler {

    LogoutView logoutView;
    /**
     * LogoutView passes itself for both this field and logoutView, so both refer to the same view.
     */
    final LogoutView outerView;


    SyncHandler2(LogoutView outer, LogoutView logoutView) {
        this.outerView = outer;
        this.logoutView=logoutView;
    }

    @Override
    public void handleMessage(final Message msg) {
        long lastSyncTime;
        switch (msg.what) {
            case 0:
                BookmarkSyncState.getInstance().setSyncFinished(true);
                AppUtils.showToast(logoutView.activity,"同步成功");
                lastSyncTime= AppSettings.getInstance().getLastSyncTime();
                if (lastSyncTime!=0) {
                    logoutView.syncInfoText.setText("已经同步收藏夹");
                    logoutView.syncTimeText.setText("最近同步时间:"+AppUtils.formatTime(""+lastSyncTime));
                }else {
                    logoutView.syncInfoText.setText("还没有同步过收藏夹");
                    logoutView.syncTimeText.setText("没有上次更新时间");
                }
                break;
            case 1:
                BookmarkSyncState.getInstance().setSyncFinished(true);
                LogUtils.error("Logout", "同步超时，请重试");
                break;
            case 3:
                if (msg.obj!=null) {
                    String string=msg.obj.toString();
                    // Expects exactly two comma-separated parts, savings first and used time
                    // second. For example, "3.5,12" puts 12 and "3.5" into personal_dial_text and
                    // "3.5" into the savings label. Any other number of parts is ignored.
                    String[] strlist=string.split(",");
                    if (strlist!=null&&strlist.length==2) {
                        // A non-integer second part is caught and printed, which skips the dial
                        // text. The savings label below is still set from the first part.
                        try {
                            int totalUsedTime= Integer.parseInt(strlist[1]);
                            String text = logoutView.activity.getString(R.string.personal_dial_text,""+totalUsedTime , ""+strlist[0]);
                            ((TextView)logoutView.findViewById(R.id.ucenter_call_used_time)).setText(text);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((TextView)logoutView.findViewById(R.id.save_money)).setText("总计节省费用"+strlist[0]+"元");
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
