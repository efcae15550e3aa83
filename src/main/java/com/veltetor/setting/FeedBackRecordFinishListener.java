/*
 * Click handler that finishes the feedback record activity given to its constructor, which closes
 * that screen.
 */
package com.veltetor.setting;

import android.view.View;

class FeedBackRecordFinishListener implements View.OnClickListener {
    final FeedBackRecordActivity activity;

    FeedBackRecordFinishListener(FeedBackRecordActivity feedbackrecordactivity) {
        activity = feedbackrecordactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
