/*
 * Handles a tap in the directory manager's list. A directory opens in place: the shared item list
 * is reloaded and the adapter rebuilt. A file is handed to openFile.
 */
package com.veltetor.download.ui;

import android.view.View;
import android.widget.AdapterView;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    final DownLoadDirManagerActivity activity;

    DirItemClickListener(DownLoadDirManagerActivity downLoadDirManagerActivity) {
        this.activity = downLoadDirManagerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.dirItems.get(i) != null) {
            // currentPath is updated before the directory check, so after a file tap it holds the
            // file's path.
            this.activity.currentPath = ((DirEntry) this.activity.dirItems.get(i)).getFile().getPath();
            if (((DirEntry) this.activity.dirItems.get(i)).getFile().isDirectory()) {
                this.activity.updatePathBar();
                // The shared list is refilled in place and a new adapter is set, so the list shows
                // the new directory's entries.
                DownLoadDirManagerActivity.loadDirectories(this.activity.currentPath, this.activity.dirItems);
                this.activity.adapter = new DirManagerAdapter(this.activity, this.activity.dirItems);
                this.activity.dirList.setAdapter(this.activity.adapter);
                return;
            }
            this.activity.openFile(this.activity.currentPath);
        }
    }
}
