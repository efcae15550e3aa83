/*
 * Closes the channel activity and slides it out to the top. It reports RESULT_OK only when the
 * drag list or the activity's changed flag shows an edit.
 */
package com.veltetor.column.news2;

import android.app.Activity;
import android.view.View;

import com.veltetor_news.R;

class CloseClickListener implements View.OnClickListener {
    final ChannelActivity activity;

    CloseClickListener(ChannelActivity channelActivity) {
        this.activity = channelActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dragAdapter.isListChanged() || activity.changed) {
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
		// This call follows finish() so that the slide-out animation replaces the default exit
		// transition.
		activity.overridePendingTransition(0, R.anim.slide_out_to_top);
    }
}
