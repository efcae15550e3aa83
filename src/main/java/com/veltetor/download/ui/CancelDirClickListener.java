/*
 * Handles the chooser's cancel button by closing the activity with result code 0, which is
 * Activity.RESULT_CANCELED, so the caller sees no directory chosen.
 */
package com.veltetor.download.ui;

import android.view.View;

class CancelDirClickListener implements View.OnClickListener {
    final DownLoadDirChoseActivity activity;

    CancelDirClickListener(DownLoadDirChoseActivity downLoadDirChoseActivity) {
        this.activity = downLoadDirChoseActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
