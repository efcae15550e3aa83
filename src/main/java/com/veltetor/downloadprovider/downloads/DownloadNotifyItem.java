/*
 * Holds the display state of one download's notification and refreshes it from each progress
 * report. It derives a transfer speed from the change in byte count since the last report, and a
 * size text from the current and total bytes.
 */
package com.veltetor.downloadprovider.downloads;

import android.content.Context;
import android.text.format.Formatter;

class DownloadNotifyItem {
   String fileName;
   int downloadId;
   long lastBytes = 0L;
   long totalBytes = 0L;
   int retryCount = 0;
   String statusText = null;
   String subtitle;
   String title;
   long speed = 0L;
   String sizeText = "";
   long lastSpeedTime = 0L;
   long lastModified = 0L;
   int state = 0;
   String mimeType = null;
   String uri = null;
   boolean stateChanged = false;

   void update(Context context, String fileName, long lastBytes, long totalBytes, String mimeType, String uri, long lastModified) {
      this.mimeType = mimeType;
      this.fileName = fileName;
      this.uri = uri;
      this.lastModified = lastModified;
      long now = System.currentTimeMillis();
      // The first report only sets the baseline and stores the byte count as speed. Later reports
      // recompute speed when the bytes changed: 500000 more bytes over 2000 ms gives 250000 bytes
      // per second. Otherwise the old speed stays.
      if(this.lastSpeedTime != 0L) {
         if(lastBytes != this.lastBytes && now != this.lastSpeedTime) {
            this.speed = (lastBytes - this.lastBytes) * 1000L / (now - this.lastSpeedTime);
            this.lastBytes = lastBytes;
            this.lastSpeedTime = now;
         }
      } else {
         this.speed = lastBytes;
         this.lastBytes = lastBytes;
         this.lastSpeedTime = now;
      }

      // A positive total gives "current/total" text; an unknown total is stored as -1 with empty
      // text, and a later report while it is -1 shows "-- B" in place of the total.
      if(totalBytes > 0L || this.totalBytes == -1L) {
         this.totalBytes = totalBytes;
         this.sizeText = Formatter.formatFileSize(context, lastBytes) + "/" + (this.totalBytes == -1L?"-- B":Formatter.formatFileSize(context, this.totalBytes));
      } else {
         this.totalBytes = -1L;
         this.sizeText = "";
      }

   }
}
