/*
 * Accepts the chooser's current path only when it contains a known storage root, either the
 * external card or internal storage; otherwise it shows a toast and keeps the chooser open.
 */
package com.veltetor.download.ui;

import android.text.TextUtils;
import android.view.View;

import com.veltetor.common.widget.CustomToast;
import com.veltetor.utils.StorageUtils;

class ConfirmDirClickListener implements View.OnClickListener {
    final DownLoadDirChoseActivity activity;

    ConfirmDirClickListener(DownLoadDirChoseActivity downLoadDirChoseActivity) {
        this.activity = downLoadDirChoseActivity;
    }

    @Override
    public void onClick(View view) {
        String sdCardPath = StorageUtils.getExtraSdPath(this.activity);
        String internalStoragePath = StorageUtils.getSdPath();
        // Both checks are substring matches. With an external root of /storage/ext, a current path
        // of /storage/ext/Download passes at once. A null or empty root skips its own check.
        if (TextUtils.isEmpty(sdCardPath) || !this.activity.currentPath.contains(sdCardPath)) {
            if (TextUtils.isEmpty(internalStoragePath) || !this.activity.currentPath.contains(internalStoragePath)) {
                CustomToast.makeText(this.activity, "请选择有效的目录", 0).show();
                return;
            } else {
                this.activity.confirmDirectory();
                return;
            }
        }
        this.activity.confirmDirectory();
    }
}
