package com.veltetor.websitenav;

import android.view.View;

class CardManageClickListener implements View.OnClickListener {
    final CardManageActivity activity;

    CardManageClickListener(CardManageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.modeChanged = false;
        activity.toggleEditMode();
        // modeChanged is cleared before toggleEditMode runs. The adapter refresh is posted 300 ms
        // later instead of running now.
        activity.handler.postDelayed(new AdapterRefreshRunnable(this), 300L);
    }
}
