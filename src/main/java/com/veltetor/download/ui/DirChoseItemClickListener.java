/*
 * Moves the directory picker one level into the tapped entry. It updates the activity's current
 * path and path bar, passes the new path and the shared entry list to loadDirectories, then
 * installs a fresh adapter over that same list.
 */
package com.veltetor.download.ui;

import android.view.View;
import android.widget.AdapterView;

class DirChoseItemClickListener implements AdapterView.OnItemClickListener {
    final DownLoadDirChoseActivity activity;

    DirChoseItemClickListener(DownLoadDirChoseActivity downLoadDirChoseActivity) {
        activity = downLoadDirChoseActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null entry at the tapped position is ignored, so the picker stays where it is.
        if (activity.dirItems.get(position) != null) {
            activity.currentPath = ((DirEntry) activity.dirItems.get(position)).getFile().getPath();
            activity.updatePathBar();
            DownLoadDirChoseActivity.loadDirectories(activity.currentPath, activity.dirItems);
            // A new adapter is built on every step down instead of notifying the old one.
            activity.adapter = new DirListAdapter(activity, activity.dirItems);
            activity.dirList.setAdapter(activity.adapter);
        }
    }
}
