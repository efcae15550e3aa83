/*
 * Sync callback for a feedback conversation. Developer replies received here are ignored, and
 * after user replies are sent it tells the activity's reply adapter to redraw the list from the
 * conversation.
 */
package com.veltetor.setting;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedBackSyncListener implements Conversation.SyncListener {
    final FeedBackRecordActivity activity;

    FeedBackSyncListener(FeedBackRecordActivity feedbackrecordactivity) {
        activity = feedbackrecordactivity;
    }

    @Override
    public void onReceiveDevReply(List<DevReply> list) {
    }

    @Override
    public void onSendUserReply(List<Reply> list) {
        activity.replyAdapter.notifyDataSetChanged();
    }
}
