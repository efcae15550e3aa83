/*
 * Runs one download for DownloadService on its own thread. run calls executeDownload, which loops
 * over HTTP requests and follows redirects until a 200 or 206 response; then transferData streams
 * the body into the file. localPath, totalBytes and currentBytes are the thread's working copy of
 * the row: they are seeded from DownloadInfo and written back through the provider. Failures
 * travel as StopRequestException carrying the status to record, while DownloadCancelledException
 * skips the final write. On every exit the output is closed and the service is told the thread
 * finished.
 */
package com.veltetor.downloadprovider.downloads;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one row over HTTP into its file. The first response names the file (from the title,
 * or else from the url and headers) unless _data already holds one; a file with bytes in it is
 * continued with a Range request. Progress goes to the provider about once a second, and each
 * time the row is checked for a pause (control 1) or a delete. The thread ends by writing the
 * final status: 200, 193 paused, 194 waiting to retry, 195 waiting for network, or an error.
 */
class DownloadThread extends Thread {

	/**
	 * Same log tag that DownloadReceiver uses.
	 */
	private static final String TAG = "DownloadManager";
	private static final int BUFFER_SIZE = 8192;
	/**
	 * Counted per download: the sixth redirect fails with 497.
	 */
	private static final int MAX_REDIRECTS = 5;
	/**
	 * Compared with numFailed + 1 in networkErrorStatus: numFailed 3 gives 4 < 5, so 194;
	 * numFailed 4 gives 5, so 495.
	 */
	private static final int MAX_RETRIES = 5;
	/**
	 * Milliseconds between progress writes, which are also the only pause and delete checks during
	 * a transfer.
	 */
	private static final long PROGRESS_INTERVAL = 1000L;
	/**
	 * Milliseconds, for both connect and read. A timeout arrives as an IOException and so becomes
	 * a network status.
	 */
	private static final int TIMEOUT = 20000;

	final DownloadService service;
	final DownloadInfo info;
	private final Uri rowUri;
	/** Path of the file being written, the row's _data. */
	private String localPath;
	/**
	 * -1 while the size is unknown; set from Content-Length on a 200.
	 */
	private long totalBytes;
	private long currentBytes;

	/**
	 * Setting info.thread links the row's DownloadInfo to this thread. readInfo stores _data as a
	 * file uri string, so getPath recovers the plain path.
	 */
	DownloadThread(DownloadService service, DownloadInfo info) {
		super("DownloadThread-" + info.id);
		this.service = service;
		this.info = info;
		this.rowUri = ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, info.id);
		this.localPath = info.filePath == null ? null : Uri.parse(info.filePath).getPath();
		this.totalBytes = info.totalBytes;
		this.currentBytes = info.currentBytes;
		info.thread = this;
	}

	static String getLocalPath(DownloadThread thread) {
		return thread == null ? null : thread.localPath;
	}

	@Override
	public void run() {
		// Lowers the priority so the copy competes less with the app's foreground work.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		DownloadFileState state = new DownloadFileState(info);
		state.fileName = info.title;
		// Stays 491 only if an Error escapes every catch, since finally still writes it.
		int finalStatus = 491;
		boolean cancelled = false;
		try {
			executeDownload(state);
			finalStatus = 200;
		} catch (StopRequestException e) {
			Log.w(TAG, "download " + info.id + " stopped: " + e.getMessage());
			finalStatus = e.mFinalStatus;
		} catch (DownloadCancelledException e) {
			cancelled = true;
		} catch (RuntimeException e) {
			Log.w(TAG, "download " + info.id + " failed", e);
			finalStatus = 491;
		} finally {
			// Closed before the final status is written, so the file is no longer held open when
			// observers see that status.
			closeOutput(state);
			// No status is written for a cancel. The row is gone or flagged deleted, and the pass
			// that onThreadFinished triggers removes it.
			if (!cancelled) {
				writeFinalStatus(finalStatus);
			}
			// Comes last, so the pass it queues reads the final status and finds this thread gone
			// from the map.
			service.onThreadFinished(this);
		}
	}

	private void executeDownload(DownloadFileState state) throws StopRequestException, DownloadCancelledException {
		URL url;
		try {
			url = new URL(state.uri);
		} catch (MalformedURLException e) {
			// A url that does not parse fails as 400 before any request is made.
			throw new StopRequestException(this, 400, "bad url " + state.uri, e);
		}
		while (true) {
			// Runs before every request, including each redirect hop.
			checkPausedOrCancelled(state);
			HttpURLConnection conn = null;
			try {
				File file = localPath == null ? null : new File(localPath);
				// Resuming needs both bytes on disk and recorded progress. The file length then
				// wins over the row: row 5000 and file 6000 bytes sends "bytes=6000-".
				state.continuing = file != null && file.exists() && file.length() > 0 && currentBytes > 0;
				conn = (HttpURLConnection) url.openConnection();
				// Redirects are followed by hand, so each hop counts against MAX_REDIRECTS and
				// gets the same Range and If-Match headers.
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (state.userAgent != null) {
					conn.setRequestProperty("User-Agent", state.userAgent);
				}
				if (state.continuing) {
					currentBytes = file.length();
					conn.setRequestProperty("Range", "bytes=" + currentBytes + "-");
					if (info.etag != null) {
						// With the stored etag, a file that changed on the server answers 412,
						// which becomes 489 below.
						conn.setRequestProperty("If-Match", info.etag);
					}
				}
				int code = conn.getResponseCode();
				switch (code) {
					case HttpURLConnection.HTTP_OK:
						// A fresh start, also when the server ignored the Range.
						state.continuing = false;
						processResponseHeaders(state, conn);
						break;
					case HttpURLConnection.HTTP_PARTIAL:
						// A 206 without a Range request is unusable and fails as 494.
						if (!state.continuing) {
							throw new StopRequestException(this, 494, "partial content without a range request");
						}
						// Appends to the bytes already on disk; a 200 instead truncates through
						// openOutput(false).
						openOutput(state, true);
						writeRunning();
						break;
					case HttpURLConnection.HTTP_MOVED_PERM:
					case HttpURLConnection.HTTP_MOVED_TEMP:
					case HttpURLConnection.HTTP_SEE_OTHER:
					case 307:
					case 308:
						String location = conn.getHeaderField("Location");
						if (location == null) {
							throw new StopRequestException(this, 493, "redirect without a location");
						}
						if (++state.redirectCount > MAX_REDIRECTS) {
							throw new StopRequestException(this, 497, "too many redirects");
						}
						// A relative Location resolves against the current url.
						url = new URL(url, location);
						continue;
					case 412:
					case 416:
						if (state.continuing) {
							throw new StopRequestException(this, 489, "can't resume the download, http " + code);
						}
						// Without a resume, a 412 or 416 is stored as the status unchanged.
						throw new StopRequestException(this, code, "http error " + code);
					default:
						// Codes that isErrorStatus accepts become the row status unchanged; any
						// other code, such as 304, fails as 494.
						if (DownloadsContract.isErrorStatus(code)) {
							throw new StopRequestException(this, code, "http error " + code);
						}
						throw new StopRequestException(this, 494, "unhandled http code " + code);
				}
				transferData(state, conn);
				return;
			} catch (IOException e) {
				throw new StopRequestException(this, networkErrorStatus(), e.toString(), e);
			} finally {
				// Also runs on the continue of a redirect, so each hop's connection is released.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * Takes length, type and name from a 200 response, chooses the file when the row has none, and
	 * records them with status 192.
	 */
	private void processResponseHeaders(DownloadFileState state, HttpURLConnection conn) throws StopRequestException {
		// A missing or unparsable Content-Length leaves -1, the unknown size.
		totalBytes = -1;
		String length = conn.getHeaderField("Content-Length");
		if (length != null) {
			try {
				totalBytes = Long.parseLong(length.trim());
			} catch (NumberFormatException e) {
				totalBytes = -1;
			}
		}
		if (state.mimeType == null) {
			String contentType = conn.getContentType();
			if (contentType != null) {
				// Drops parameters: "text/html; charset=utf-8" becomes "text/html".
				int semicolon = contentType.indexOf(';');
				state.mimeType = (semicolon >= 0 ? contentType.substring(0, semicolon) : contentType).trim();
			}
		}
		String etag = conn.getHeaderField("ETag");
		ContentValues values = new ContentValues();
		// Only when the row has no file yet. The name comes from the title, or else from
		// URLUtil.guessFileName with the url, Content-Disposition and type.
		if (localPath == null) {
			String name = state.fileName;
			if (TextUtils.isEmpty(name)) {
				name = URLUtil.guessFileName(state.uri, conn.getHeaderField("Content-Disposition"), state.mimeType);
			}
			try {
				localPath = DownloadUtils.resolveFileName(service, state.uri, state.mimeType, totalBytes, false, name);
			} catch (SaveFileException e) {
				// The status carried by SaveFileException becomes the row status.
				throw new StopRequestException(this, e.status, e.getMessage());
			}
			state.localPath = localPath;
			values.put("_data", localPath);
			// A row without a title takes the chosen file's name as its title.
			if (TextUtils.isEmpty(info.title)) {
				values.put("title", new File(localPath).getName());
			}
		}
		// A 200 always starts over from zero and truncates the file, even when the row had
		// progress.
		currentBytes = 0;
		openOutput(state, false);
		values.put("mimetype", state.mimeType);
		values.put("total_bytes", totalBytes);
		values.put("current_bytes", 0);
		// Kept for the If-Match of a later resume; a response without an ETag clears it.
		values.put("etag", etag);
		values.put("status", 192);
		values.put("lastmod", System.currentTimeMillis());
		service.getContentResolver().update(rowUri, values, null, null);
	}

	private void writeRunning() {
		ContentValues values = new ContentValues();
		values.put("status", 192);
		values.put("lastmod", System.currentTimeMillis());
		service.getContentResolver().update(rowUri, values, null, null);
	}

	private void openOutput(DownloadFileState state, boolean append) throws StopRequestException {
		try {
			File parent = new File(localPath).getParentFile();
			// Missing directories are created here. A failure shows up as the FileOutputStream
			// exception and becomes 492.
			if (parent != null && !parent.isDirectory()) {
				parent.mkdirs();
			}
			state.outputStream = new FileOutputStream(localPath, append);
		} catch (IOException e) {
			throw new StopRequestException(this, 492, "can't open " + localPath, e);
		}
	}

	private void closeOutput(DownloadFileState state) {
		if (state.outputStream != null) {
			try {
				state.outputStream.close();
			} catch (IOException e) {
				Log.w(TAG, "close " + localPath, e);
			}
			// Set to null so a second call does nothing.
			state.outputStream = null;
		}
	}

	/**
	 * Copies the body to the file. A read error is a network error; a write error a file error, or
	 * insufficient space when the disk is full.
	 */
	private void transferData(DownloadFileState state, HttpURLConnection conn)
			throws IOException, StopRequestException, DownloadCancelledException {
		InputStream in = conn.getInputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		long lastReport = SystemClock.elapsedRealtime();
		try {
			while (true) {
				int count = in.read(buffer);
				if (count == -1) {
					break;
				}
				try {
					state.outputStream.write(buffer, 0, count);
				} catch (IOException e) {
					// A write fails as 498 when less than one chunk's space is left, otherwise as
					// 492. For example, 4000 bytes free for an 8192-byte chunk gives 498.
					long available = DownloadUtils.getAvailableSpace(new File(localPath).getParentFile());
					throw new StopRequestException(this, available < count ? 498 : 492, "can't write " + localPath, e);
				}
				currentBytes += count;
				long now = SystemClock.elapsedRealtime();
				// However many buffers arrive, progress is written and the row checked at most
				// once per PROGRESS_INTERVAL.
				if (now - lastReport >= PROGRESS_INTERVAL) {
					reportProgress();
					checkPausedOrCancelled(state);
					lastReport = now;
				}
			}
		} finally {
			in.close();
		}
		// The final count is written even when the body arrived within one interval.
		reportProgress();
		// A known length that was not reached becomes a network status, so the download can retry.
		// A length of -1 or 0 accepts whatever arrived.
		if (totalBytes > 0 && currentBytes != totalBytes) {
			throw new StopRequestException(this, networkErrorStatus(), "closed before the end of the body");
		}
	}

	private void reportProgress() {
		ContentValues values = new ContentValues();
		values.put("current_bytes", currentBytes);
		service.getContentResolver().update(rowUri, values, null, null);
	}

	/**
	 * Stops with 193 when the row was paused; a deleted or vanished row cancels the download.
	 */
	private void checkPausedOrCancelled(DownloadFileState state) throws StopRequestException, DownloadCancelledException {
		// The projection fixes the indexes used below: 0 is control, 1 is deleted.
		Cursor cursor = service.getContentResolver().query(rowUri, new String[]{"control", "deleted"}, null, null, null);
		// Without a cursor the row counts as neither paused nor deleted.
		if (cursor == null) {
			return;
		}
		try {
			// A row that no longer exists cancels just like one flagged deleted.
			if (!cursor.moveToFirst() || cursor.getInt(1) == 1) {
				info.cancelRequested = true;
				throw new DownloadCancelledException(this);
			}
			if (cursor.getInt(0) == 1) {
				state.paused = true;
				throw new StopRequestException(this, 193, "paused");
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * 195 without a network, 194 while tries remain, else 495.
	 */
	private int networkErrorStatus() {
		// In DownloadService, getErrorCode returns the active network type, or null when there is
		// none.
		if (service.getErrorCode() == null) {
			return 195;
		}
		if (info.numFailed + 1 < MAX_RETRIES) {
			return 194;
		}
		return 495;
	}

	private void writeFinalStatus(int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("lastmod", System.currentTimeMillis());
		// Written for every final status, so the row shows how far the file got.
		values.put("current_bytes", currentBytes);
		if (status == 194) {
			// DownloadService waits RETRY_DELAY times numfailed after lastmod before a retry: a
			// third failure waits 30000 ms.
			values.put("numfailed", info.numFailed + 1);
		} else if (status == 200) {
			values.put("numfailed", 0);
			// When the size was unknown, a success records the bytes received as the total.
			if (totalBytes <= 0) {
				values.put("total_bytes", currentBytes);
			}
		}
		service.getContentResolver().update(rowUri, values, null, null);
	}
}
