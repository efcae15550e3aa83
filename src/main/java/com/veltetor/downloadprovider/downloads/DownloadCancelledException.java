/*
 * Extends Throwable, not Exception, and carries the cancelled download thread, so a catch
 * (Exception) block won't stop it.
 */
package com.veltetor.downloadprovider.downloads;

//已取消下载异常
class DownloadCancelledException extends Throwable {
	private static final long serialVersionUID = 1L;
	final DownloadThread task;
	DownloadCancelledException(DownloadThread task) {
		this.task = task;
	}
}
