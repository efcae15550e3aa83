/*
 * Mutable working state for one download. It copies the local path, URI, MIME type and user agent
 * from a DownloadInfo, and its counters and flags start at zero or false.
 */
package com.veltetor.downloadprovider.downloads;

import java.io.FileOutputStream;

class DownloadFileState {
	public FileOutputStream outputStream;
	public boolean paused = false;
	public String userAgent;
	public String fileName;
	public String uri;
	public String localPath;
	public int retryCount = 0;
	public int redirectCount = 0;
	public String mimeType;
	public boolean continuing = false;

	public DownloadFileState(DownloadInfo task) {
		this.localPath = DownloadThread.getLocalPath(task.thread);
		this.uri = task.uri;
		this.mimeType = task.mimeType;
		this.userAgent = task.userAgent;
	}

}
