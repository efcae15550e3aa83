/*
 * Click handler that finishes the feedback activity passed in, which closes the feedback screen.
 */
package com.veltetor.setting;

import android.view.View;

class FeedBackFinishListener implements View.OnClickListener {
    final FeedBackActivity activity;
    FeedBackFinishListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
