/*
 * Reacts to content changes by logging a verbose message and calling the service's
 * onDownloadsChanged on each notification.
 */
package com.veltetor.downloadprovider.downloads;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class ServiceContentObserver extends ContentObserver {
   final DownloadService service;

   public ServiceContentObserver(DownloadService service) {
      // new Handler() binds to the constructing thread's Looper, so onChange runs on that thread;
      // constructing the observer on a thread without a Looper throws.
      super(new Handler());
      this.service = service;
   }

   public void onChange(boolean selfChange) {
      Log.v("DownloadManager", "Service ContentObserver received notification");
      this.service.onDownloadsChanged();
   }
}
