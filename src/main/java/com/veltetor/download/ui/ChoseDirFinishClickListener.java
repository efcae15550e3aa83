/*
 * Closes the directory chooser without calling setResult, so the caller receives whatever result
 * the activity had already set, if any.
 */
package com.veltetor.download.ui;

import android.view.View;

class ChoseDirFinishClickListener implements View.OnClickListener {
    final DownLoadDirChoseActivity activity;

    ChoseDirFinishClickListener(DownLoadDirChoseActivity downLoadDirChoseActivity) {
        this.activity = downLoadDirChoseActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
