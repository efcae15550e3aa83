/*
 * Moves the directory chooser to an ancestor level picked in the path bar. It rebuilds
 * currentPath, reloads the shared item list and installs a new adapter.
 */
package com.veltetor.download.ui;

import android.view.View;

class DirLevelClickListener implements View.OnClickListener {
    final DownLoadDirChoseActivity activity;
    final int level;
    final String[] segments;

    DirLevelClickListener(DownLoadDirChoseActivity downLoadDirChoseActivity, int i, String[] strArr) {
        this.activity = downLoadDirChoseActivity;
        this.level = i;
        this.segments = strArr;
    }

    @Override
    public void onClick(View view) {
        this.activity.currentPath = "";
        // Joins segments 0 through level, each with a leading slash: segments {storage, emulated,
        // 0} at level 1 give /storage/emulated. level must be below segments.length.
        for (int i = 0; i <= this.level; i++) {
            this.activity.currentPath += "/" + this.segments[i];
        }
        this.activity.updatePathBar();
        DownLoadDirChoseActivity.loadDirectories(this.activity.currentPath, this.activity.dirItems);
        this.activity.adapter = new DirListAdapter(this.activity, this.activity.dirItems);
        this.activity.dirList.setAdapter(this.activity.adapter);
    }
}
