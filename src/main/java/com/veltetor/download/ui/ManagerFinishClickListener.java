/*
 * Closes the directory manager activity when clicked. No result is set here, so the caller gets
 * whatever the activity set before.
 */
package com.veltetor.download.ui;

import android.view.View;

class ManagerFinishClickListener implements View.OnClickListener {
    final DownLoadDirManagerActivity activity;

    ManagerFinishClickListener(DownLoadDirManagerActivity downLoadDirManagerActivity) {
        this.activity = downLoadDirManagerActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
