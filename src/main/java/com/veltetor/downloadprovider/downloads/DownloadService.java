package com.veltetor.downloadprovider.downloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the downloads of the provider. Each change of the table leads to one pass on the update
 * thread: rows flagged deleted are removed, rows ready to run get a DownloadThread, and the
 * notifications follow the rows. The service stops itself when nothing is running or waiting.
 *
 * As the DownloadTask of DownloadNotifier and the threads it stands for the system: see the notes
 * on each method for what the name means here.
 */
public class DownloadService extends Service implements DownloadTask {

	private static final int MSG_UPDATE = 1;
	/** A download that failed waits this long per failure before the next try. */
	private static final long RETRY_DELAY = 10000L;
	/** While a download waits, passes also run this often. */
	private static final long WAIT_CHECK_INTERVAL = 10000L;

	private ServiceContentObserver observer;
	private DownloadNotifier notifier;
	private NotificationManager notificationManager;
	private HandlerThread updateThread;
	private Handler updateHandler;
	/**
	 * Guarded by synchronizing on itself: the update thread adds entries and the download threads
	 * remove theirs.
	 */
	private final Map<Long, DownloadThread> threads = new HashMap<Long, DownloadThread>();
	/**
	 * Written on the main thread and read on the update thread.
	 */
	private volatile int lastStartId;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Cannot bind to the download service");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifier = new DownloadNotifier(this, this);
		updateThread = new HandlerThread("DownloadService-UpdateThread");
		updateThread.start();
		// All passes run on this one thread, so two passes never overlap.
		updateHandler = new Handler(updateThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				updateDownloads();
				return true;
			}
		});
		observer = new ServiceContentObserver(this);
		getContentResolver().registerContentObserver(DownloadsContract.ALL_DOWNLOADS_URI, true, observer);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastStartId = startId;
		enqueueUpdate(0);
		// The service is restarted after being killed; the intent is not used, so a null one is
		// harmless.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		updateThread.quit();
		super.onDestroy();
	}

	/**
	 * Called by ServiceContentObserver on every change of the downloads table.
	 */
	void onDownloadsChanged() {
		enqueueUpdate(0);
	}

	/**
	 * Runs on the download thread as it ends. The entry goes first, so the following pass may
	 * restart or delete the row.
	 */
	void onThreadFinished(DownloadThread thread) {
		synchronized (threads) {
			threads.remove(thread.info.id);
		}
		enqueueUpdate(0);
	}

	private void enqueueUpdate(long delay) {
		// Collapses a burst of changes into one pass. A pending delayed pass is replaced:
		// enqueueUpdate(0) brings a 10 s wait check forward.
		updateHandler.removeMessages(MSG_UPDATE);
		updateHandler.sendEmptyMessageDelayed(MSG_UPDATE, delay);
	}

	private static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	private static int getInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(column));
	}

	private static long getLong(Cursor cursor, String column) {
		return cursor.getLong(cursor.getColumnIndexOrThrow(column));
	}

	static DownloadInfo readInfo(Cursor cursor) {
		DownloadInfo info = new DownloadInfo();
		info.id = getLong(cursor, "_id");
		info.uri = getString(cursor, "uri");
		info.title = getString(cursor, "title");
		info.notificationTitle = info.title;
		info.description = getString(cursor, "description");
		info.mimeType = getString(cursor, "mimetype");
		info.fileName = getString(cursor, "hint");
		String data = getString(cursor, "_data");
		// Kept as a file uri string; DownloadThread turns it back into a path.
		info.filePath = data == null ? null : Uri.fromFile(new File(data)).toString();
		info.visibility = getInt(cursor, "visibility");
		info.control = getInt(cursor, "control");
		info.status = getInt(cursor, "status");
		info.numFailed = getInt(cursor, "numfailed");
		info.lastModified = getLong(cursor, "lastmod");
		info.userAgent = getString(cursor, "useragent");
		info.etag = getString(cursor, "etag");
		info.totalBytes = getLong(cursor, "total_bytes");
		info.currentBytes = getLong(cursor, "current_bytes");
		// Only a value of exactly 1 counts as deleted.
		info.deleted = getInt(cursor, "deleted") == 1;
		return info;
	}

	/**
	 * One pass over all rows, on the update thread.
	 */
	private void updateDownloads() {
		ArrayList<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
		boolean waiting = false;
		long now = System.currentTimeMillis();
		// Taken once per pass; null when there is no active network.
		Integer networkType = getErrorCode();
		Cursor cursor = getContentResolver().query(DownloadsContract.ALL_DOWNLOADS_URI, null, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					DownloadInfo info = readInfo(cursor);
					Uri rowUri = ContentUris.withAppendedId(DownloadsContract.ALL_DOWNLOADS_URI, info.id);
					boolean running;
					synchronized (threads) {
						running = threads.containsKey(info.id);
					}
					if (info.deleted) {
						setDownloadId(info.id);
						// A running thread sees the flag and stops; the row goes on the next pass.
						if (!running) {
							getContentResolver().delete(rowUri, null, null);
						}
						continue;
					}
					// A paused row with no thread is marked 193 at once; the update notifies the
					// observer, which queues another pass.
					if (!running && info.control == 1 && (info.status == 190 || info.status == 192)) {
						// Paused while no thread was running it.
						ContentValues values = new ContentValues();
						values.put("status", 193);
						getContentResolver().update(rowUri, values, null, null);
						info.status = 193;
					}
					// Nothing else wakes the service when the network returns or a retry delay
					// ends, so waiting rows keep passes running every 10 s.
					if (info.status == 194 || info.status == 195) {
						waiting = true;
					}
					if (!running && isReadyToRun(info, now, networkType)) {
						// Put in the map before it starts, so onThreadFinished cannot remove it
						// before it is added.
						DownloadThread thread = new DownloadThread(this, info);
						synchronized (threads) {
							threads.put(info.id, thread);
						}
						setWorkerThread(thread);
					}
					downloads.add(info);
				}
			} finally {
				cursor.close();
			}
		}
		notifier.updateDownloads(downloads);

		boolean idle;
		synchronized (threads) {
			idle = threads.isEmpty();
		}
		// A waiting row keeps the service alive even with no thread running.
		if (waiting) {
			enqueueUpdate(WAIT_CHECK_INTERVAL);
		} else if (idle) {
			// stopSelfResult does not stop the service if a newer start arrived after lastStartId.
			stopSelfResult(lastStartId);
		}
	}

	private static boolean isReadyToRun(DownloadInfo info, long now, Integer networkType) {
		if (info.control == 1) {
			return false;
		}
		switch (info.status) {
			case 190:
			case 192:
				return true;
			case 194:
				// Example: numfailed 2 and lastmod t allows a retry from t + 20000 ms; with
				// numfailed 0 at once.
				return networkType != null && now >= info.lastModified + RETRY_DELAY * info.numFailed;
			case 195:
				return networkType != null;
			default:
				return false;
		}
	}

	/**
	 * Shows the notification for the download id.
	 */
	@Override
	public void postNotification(long id, Notification notification) {
		notificationManager.notify((int) id, notification);
	}

	/**
	 * Whether the package belongs to the uid.
	 */
	@Override
	public boolean checkPermission(int intentUid, String pkgName) throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException when no such package is installed.
		return getPackageManager().getApplicationInfo(pkgName, 0).uid == intentUid;
	}

	/**
	 * Whether the active network is roaming.
	 */
	@Override
	public boolean isCancelled() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isRoaming();
	}

	/**
	 * The current time in milliseconds.
	 */
	@Override
	public long getDownloadId() {
		return System.currentTimeMillis();
	}

	/**
	 * The type of the active network, or null when there is none.
	 */
	@Override
	public Integer getErrorCode() {
		return DownloadUtils.getActiveNetworkType(this);
	}

	/**
	 * Removes the notification of the download id.
	 */
	@Override
	public void setDownloadId(long id) {
		notificationManager.cancel((int) id);
	}

	/**
	 * Starts the thread.
	 */
	@Override
	public void setWorkerThread(Thread thread) {
		thread.start();
	}

	/**
	 * Sends the intent as a broadcast.
	 */
	@Override
	public void handleIntent(Intent intent) {
		sendBroadcast(intent);
	}

	/**
	 * The largest download allowed over mobile data; null for no limit.
	 */
	@Override
	public Long getTotalBytes() {
		return null;
	}

	/**
	 * The largest download recommended over mobile data; null for no limit.
	 */
	@Override
	public Long getCurrentBytes() {
		return null;
	}
}
