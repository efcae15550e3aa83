/*
 * Contract for a running download: its id, progress and error queries, cancellation state,
 * notification posting, permission checks and intent handling. DownloadUtils.isSubmitted treats a
 * null error code as not yet submitted.
 */
package com.veltetor.downloadprovider.downloads;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

interface DownloadTask {
    void postNotification(long totalBytes, Notification notification);

    boolean checkPermission(int intentUid, String pkgName) throws PackageManager.NameNotFoundException;

    boolean isCancelled();

    long getDownloadId();

    Integer getErrorCode();

    void setDownloadId(long id);

    void setWorkerThread(Thread thread);

    void handleIntent(Intent intent);

    Long getTotalBytes();

    Long getCurrentBytes();
}
