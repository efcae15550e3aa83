/*
 * Turns each batch of download records into status-bar notifications, then opens recently
 * completed APK files. updateDownloads first runs updateNotifications, which syncs the downloads
 * map of per-download DownloadNotifyItem state with the batch and drops entries no longer present.
 * It then builds or reuses a Notification from the notifications map and hands it to
 * callback.postNotification, after which openCompletedDownloads runs. Both maps persist between
 * calls, so each batch is compared with the previous one to set stateChanged.
 */
package com.veltetor.downloadprovider.downloads;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import com.veltetor_news.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

class DownloadNotifier {
   Context context;
   String tag = "DownloadNotification";
   /**
    * Per-download display state kept across calls, keyed by the full long id.
    */
   HashMap<Long, DownloadNotifyItem> downloads;
   /**
    * Notifications reused across calls, keyed by the id cast to int; a completed item's entry is
    * removed when it is posted, so a later post for that id builds a fresh Notification.
    */
   HashMap<Integer, Notification> notifications;
   private DownloadTask callback;

   DownloadNotifier(Context context, DownloadTask callback) {
      this.context = context;
      this.callback = callback;
      this.downloads = new HashMap();
      this.notifications = new HashMap();
   }

   private String formatPercent(long totalBytes, long lastBytes) {
      // Integer percentage, truncated: 250 of 1000 bytes gives "25%", and a zero or unknown (-1)
      // total gives an empty string.
      return totalBytes <= 0L?"":lastBytes * 100L / totalBytes + "%";
   }

   private boolean isPaused(DownloadInfo download) {
      // True for statuses 100 through 199 unless visibility is 2; updateNotifications tests
      // statuses 193 to 196 first, so those never reach this check even though they fall in the
      // range.
      return 100 <= download.status && download.status < 200 && download.visibility != 2;
   }

   private void updateNotifications(Collection<DownloadInfo> downloads) {
      if(downloads != null && downloads.size() > 0) {
         // Starts as every tracked id; each id still visible in this batch is removed, and
         // whatever remains afterwards is dropped from both maps.
         Set staleIds = new HashSet(this.downloads.keySet());
         Iterator iterator = downloads.iterator();

         Notification notification;
         while(iterator.hasNext()) {
            DownloadInfo item = (DownloadInfo)iterator.next();
            DownloadNotifyItem notifyItem;
            // Only visibility 0 or 1 gets a notification; other records are either removed at once
            // or left in staleIds and removed below.
            if(item.visibility <= 1) {
               String notificationTitle = item.notificationTitle;
               long totalBytes = item.totalBytes;
               long lastBytes = item.currentBytes;
               long id = item.id;
               String title = item.title;
               // An empty title falls back to a localized placeholder, and that text is what the
               // item stores as its fileName.
               if(TextUtils.isEmpty(title)) {
                  title = this.context.getResources().getString(R.string.download_unknown_title);
               }

               if(this.downloads.containsKey(Long.valueOf(id))) {
                  notifyItem = (DownloadNotifyItem)this.downloads.get(Long.valueOf(id));
                  notifyItem.update(this.context, title, lastBytes, totalBytes, item.mimeType, item.filePath, item.lastModified);
               } else {
                  // Title and subtitle are copied from the record only when the item is created
                  // and are not refreshed on later calls.
                  notifyItem = new DownloadNotifyItem();
                  notifyItem.downloadId = (int)id;
                  notifyItem.title = notificationTitle;
                  notifyItem.subtitle = item.description;
                  notifyItem.update(this.context, title, lastBytes, totalBytes, item.mimeType, item.filePath, item.lastModified);
                  this.downloads.put(Long.valueOf(id), notifyItem);
               }

               // Branch order matters: a completed record wins, then statuses 193 to 196 become
               // state 0, then other statuses 100 to 199 become state 1. A record matching none
               // keeps its previous state and stateChanged. stateChanged is true only on the call
               // where the state differs from the last one.
               if(this.isComplete(item)) {
                  if(notifyItem.state != 2) {
                     notifyItem.stateChanged = true;
                  } else {
                     notifyItem.stateChanged = false;
                  }
                  notifyItem.state = 2;
                  notifyItem.statusText = "\u5df2\u5b8c\u6210";
                  // For a completed item the size text shows only the total, replacing the
                  // current/total text set by update.
                  notifyItem.sizeText = Formatter.formatFileSize(this.context, notifyItem.totalBytes);
               } else if(this.isRetryableStatus(item.status)) {
                  if(notifyItem.state != 0) {
                     notifyItem.stateChanged = true;
                  } else {
                     notifyItem.stateChanged = false;
                  }
                  notifyItem.state = 0;
                  notifyItem.statusText = "\u5df2\u6682\u505c";
               } else if(this.isPaused(item)) {
                  if(notifyItem.state != 1) {
                     notifyItem.stateChanged = true;
                  } else {
                     notifyItem.stateChanged = false;
                  }
                  notifyItem.state = 1;
                  // speed was just recomputed by update in bytes per second, so a value of 250000
                  // is shown as its formatted size followed by "/S".
                  notifyItem.statusText = Formatter.formatFileSize(this.context, notifyItem.speed) + "/"+"S";
               }

               staleIds.remove(Long.valueOf(item.id));
            } else if(item.status >= 200 && item.visibility == 2) {
               this.downloads.remove(Long.valueOf(item.id));
               this.notifications.remove(Integer.valueOf((int)item.id));
            }
         }

         if(staleIds != null && staleIds.size() > 0) {
            Iterator staleIterator = staleIds.iterator();

            while(staleIterator.hasNext()) {
               Long staleId = (Long)staleIterator.next();
               this.downloads.remove(staleId);
               this.notifications.remove(Integer.valueOf(staleId.intValue()));
            }
         }

         Iterator itemIterator = this.downloads.values().iterator();

         // State-0 items are posted only on the call where they entered that state. State-1 items
         // are posted on every call, so progress and speed keep refreshing.
         while(true) {
            DownloadNotifyItem notifyItem;
            do {
               do {
                  if(!itemIterator.hasNext()) {
                     return;
                  }

                  notifyItem = (DownloadNotifyItem)itemIterator.next();
                  if(notifyItem.state != 2) {
                     break;
                  }
                  // A completed download is only shown right after it changed state, for up to three minutes.
               } while(!notifyItem.stateChanged || System.currentTimeMillis() - notifyItem.lastModified >= 180000L);
            } while(notifyItem.state == 0 && !notifyItem.stateChanged);

            RemoteViews contentView = null;
            // Reuses the Notification from an earlier call so only the views are rewritten; a new
            // one starts with the progress layout and the current time.
            if(this.notifications.containsKey(Integer.valueOf(notifyItem.downloadId))) {
               notification = (Notification)this.notifications.get(Integer.valueOf(notifyItem.downloadId));
               contentView = notification.contentView;
            } else {
               notification = new Notification();
               notification.icon = R.drawable.ic_launcher;
               notification.when = System.currentTimeMillis();
               this.notifications.put(Integer.valueOf(notifyItem.downloadId), notification);
               contentView = new RemoteViews(this.context.getPackageName(), R.layout.status_bar_ongoing_event_progress_bar);
               notification.contentView = contentView;
            }

            if(notifyItem.state == 0) {
               // 16 is Notification.FLAG_AUTO_CANCEL. The pause layout is rebuilt on every post,
               // and its button broadcasts the start action with the download id.
               notification.flags = 16;
               notification.contentView = new RemoteViews(this.context.getPackageName(), R.layout.status_bar_ongoing_event_progress_bar_pause);
               contentView = notification.contentView;
               contentView.setTextViewText(R.id.paused_text, notifyItem.statusText);
               contentView.setImageViewResource(R.id.download_ctr, R.drawable.download_news_open_btn);
               int downloadId = notifyItem.downloadId;
               Intent intent = new Intent("android.intent.action_START_DOWNLOAD_NOTIFY");
               intent.putExtra("downloadId", downloadId);
               // The download id is the request code, so each download keeps its own
               // PendingIntent; 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so an existing one
               // takes the new extras.
               PendingIntent pi = PendingIntent.getBroadcast(this.context, downloadId, intent, 134217728);
               contentView.setOnClickPendingIntent(R.id.download_ctr, pi);
            } else if(notifyItem.state == 1) {
               // The progress layout is rebuilt only when entering this state, since the previous
               // view may be the pause layout; otherwise the existing views are updated in place.
               if(notifyItem.stateChanged) {
                  notification.contentView = new RemoteViews(this.context.getPackageName(), R.layout.status_bar_ongoing_event_progress_bar);
                  contentView = notification.contentView;
               }

               // 2 is Notification.FLAG_ONGOING_EVENT, which keeps the running notification from
               // being swiped away.
               notification.flags = 2;
               contentView.setTextViewText(R.id.paused_text, Formatter.formatFileSize(this.context, notifyItem.speed) + "/"+"S");
               contentView.setImageViewResource(R.id.download_ctr, R.drawable.download_news_stop_btn);
               int downloadId = notifyItem.downloadId;
               Intent intent = new Intent("android.intent.action_PAUSE_DOWNLOAD_NOTIFY");
               intent.putExtra("downloadId", downloadId);
               PendingIntent pi = PendingIntent.getBroadcast(this.context, downloadId, intent, 134217728);
               contentView.setOnClickPendingIntent(R.id.download_ctr, pi);
            } else if(notifyItem.state == 2) {
               // Removing the entry makes a later post for this id start from a new Notification;
               // visibility 4 (View.INVISIBLE) hides the button but keeps its space.
               this.notifications.remove(Integer.valueOf(notifyItem.downloadId));
               notification.contentView = new RemoteViews(this.context.getPackageName(), R.layout.status_bar_ongoing_event_progress_bar);
               contentView = notification.contentView;
               notification.flags = 16;
               contentView.setTextViewText(R.id.paused_text, notifyItem.statusText);
               contentView.setImageViewResource(R.id.download_ctr, R.drawable.download_news_open_btn);
               contentView.setViewVisibility(R.id.download_ctr, 4);
            }

            // fileName holds the record's title, not its path. A title ending in .apk gets the
            // package icon; otherwise the icon follows the MIME type prefix, compared in lower
            // case, with a generic icon for other or missing types.
            if(notifyItem.fileName.endsWith(".apk")) {
               contentView.setImageViewResource(R.id.fileico, R.drawable.download_news_ico);
            } else if(notifyItem.mimeType != null) {
               String mimeType = notifyItem.mimeType.toLowerCase(Locale.US);
               if(mimeType.startsWith("image/")) {
                  contentView.setImageViewResource(R.id.fileico, R.drawable.download_news_ico_tp);
               } else if(mimeType.startsWith("audio/")) {
                  contentView.setImageViewResource(R.id.fileico, R.drawable.download_news_ico_yy);
               } else if(mimeType.startsWith("video/")) {
                  contentView.setImageViewResource(R.id.fileico, R.drawable.download_news_ico_ys);
               } else if(mimeType.startsWith("text/")) {
                  contentView.setImageViewResource(R.id.fileico, R.drawable.download_news_ico_wd);
               } else {
                  contentView.setImageViewResource(R.id.fileico, R.drawable.download_news_ico_qt);
               }
            } else {
               contentView.setImageViewResource(R.id.fileico, R.drawable.download_news_ico_qt);
            }

            contentView.setTextViewText(R.id.title, notifyItem.fileName);
            contentView.setProgressBar(R.id.progress_bar, (int)notifyItem.totalBytes, (int)notifyItem.lastBytes, false);
            contentView.setTextViewText(R.id.loadifo, notifyItem.sizeText);
            contentView.setTextViewText(R.id.progress_text, this.formatPercent(notifyItem.totalBytes, notifyItem.lastBytes));
            // A completed APK with a stored path opens directly through a VIEW intent on that
            // path. 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from
            // a non-activity context. Every other case broadcasts the pager action carrying the
            // source, id and state.
            if(notifyItem.state == 2 && notifyItem.fileName.endsWith(".apk") && !TextUtils.isEmpty(notifyItem.uri)) {
               Intent viewIntent = new Intent("android.intent.action.VIEW");
               viewIntent.setDataAndType(Uri.parse(notifyItem.uri), notifyItem.mimeType);
               viewIntent.setFlags(268435456);
               PendingIntent pendingIntent = PendingIntent.getActivity(this.context.getApplicationContext(), notifyItem.downloadId, viewIntent, 134217728);
               notification.contentIntent = pendingIntent;
            } else {
               Intent pagerIntent = new Intent("android.intent.action_DOWNLOAD_PAGER_ACTIVITY");
               Bundle bundle = new Bundle();
               bundle.putString("from", "notice");
               bundle.putInt("downloadId", notifyItem.downloadId);
               bundle.putInt("downloadState", notifyItem.state);
               pagerIntent.putExtras(bundle);
               notification.contentIntent = PendingIntent.getBroadcast(this.context, notifyItem.downloadId, pagerIntent, 134217728);
            }

            this.callback.postNotification(notifyItem.downloadId, notification);
         }
      } else if(!this.downloads.isEmpty()) {
         Iterator idIterator = this.downloads.keySet().iterator();

         while(idIterator.hasNext()) {
            long downloadId = ((Long)idIterator.next()).longValue();
            this.callback.setDownloadId(downloadId);
         }

         this.downloads.clear();
         this.notifications.clear();
      }

   }

   private boolean isComplete(DownloadInfo download) {
      // A status of 200 or above with visibility 1. The same test drives both the completed
      // notification and the APK auto-open.
      return download.status >= 200 && download.visibility == 1;
   }

   // Opens APK files whose download completed within the last three minutes.
   private void openCompletedDownloads(Collection<DownloadInfo> downloads) {
      Iterator iterator = downloads.iterator();

      while(true) {
         DownloadInfo item;
         do {
            if(!iterator.hasNext()) {
               return;
            }

            item = (DownloadInfo)iterator.next();
         } while(!this.isComplete(item));

         long id = item.id;
         Uri uri = ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, id);
         // The path must end in .apk and lastModified must be within 180000 ms, the same window in
         // which the completed notification is shown.
         if(item != null && item.filePath != null && item.filePath.endsWith(".apk") && System.currentTimeMillis() - item.lastModified <= 180000L) {
            String selection = "_id = " + id;
            String[] selectionArgs = null;
            // Re-queries the single row by id so DownloadReceiver gets a cursor with the columns
            // it reads; id is a long, so the concatenated selection contains only digits.
            Cursor cursor = this.context.getContentResolver().query(uri, new String[]{"_id", "visibility", "_data", "mimetype", "status"}, selection, selectionArgs, (String)null);
            if(cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
               if(cursor != null) {
                  cursor.close();
               }
               break;
            }

            // The file is opened before its notification is hidden, and the cursor is closed only
            // after both calls.
            DownloadReceiver.openDownload(this.context, cursor);
            DownloadReceiver.hideNotification(this.context, (String)null, uri, cursor);
            cursor.close();
         }
      }

   }

   public void updateDownloads(Collection<DownloadInfo> downloads) {
      // Notifications are synced before completed APKs are opened, and both steps read the same
      // batch.
      this.updateNotifications(downloads);
      this.openCompletedDownloads(downloads);
   }

   public boolean isRetryableStatus(int mStatus) {
      // Statuses 193 to 196 are the ones updateNotifications shows in state 0, with a start
      // button.
      switch(mStatus) {
      case 193:
      case 194:
      case 195:
      case 196:
         return true;
      default:
         return false;
      }
   }
}
