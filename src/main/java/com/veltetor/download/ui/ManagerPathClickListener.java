/*
 * Moves the directory manager to an ancestor level picked in its path bar. It rebuilds
 * currentPath, reloads the shared item list and installs a new DirManagerAdapter.
 */
package com.veltetor.download.ui;

import android.view.View;

class ManagerPathClickListener implements View.OnClickListener {
    final DownLoadDirManagerActivity activity;
    final int level;
    final String[] segments;

    ManagerPathClickListener(DownLoadDirManagerActivity downLoadDirManagerActivity, int i, String[] strArr) {
        this.activity = downLoadDirManagerActivity;
        this.level = i;
        this.segments = strArr;
    }

    @Override
    public void onClick(View view) {
        this.activity.currentPath = "";
        // Each segment up to and including level gets a leading slash: {sdcard, Download, x} at
        // level 1 gives /sdcard/Download. A level past the end of the array throws.
        for (int i = 0; i <= this.level; i++) {
            this.activity.currentPath += "/" + this.segments[i];
        }
        this.activity.updatePathBar();
        DownLoadDirManagerActivity.loadDirectories(this.activity.currentPath, this.activity.dirItems);
        this.activity.adapter = new DirManagerAdapter(this.activity, this.activity.dirItems);
        this.activity.dirList.setAdapter(this.activity.adapter);
    }
}
