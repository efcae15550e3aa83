/*
 * Click listener that finishes the DownLoadPagerActivity it holds, whichever view was clicked.
 */
package com.veltetor.download.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final DownLoadPagerActivity activity;

    FinishClickListener(DownLoadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
