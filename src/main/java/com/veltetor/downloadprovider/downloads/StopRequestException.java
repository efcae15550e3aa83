/*
 * Carries a final status code and message from a download thread, with an optional cause. It is a
 * Throwable rather than an Exception, so it passes through catch (Exception) blocks.
 */
package com.veltetor.downloadprovider.downloads;

class StopRequestException extends Throwable {
    public int mFinalStatus;
    private static final long serialVersionUID = 1L;
    final DownloadThread task;

    public StopRequestException(DownloadThread task, int finalStatus, String message) {
        super(message);
        this.task = task;
        mFinalStatus = finalStatus;
    }

    public StopRequestException(DownloadThread task, int finalStatus, String message, Throwable throwable) {
        super(message, throwable);
        this.task = task;
        mFinalStatus = finalStatus;
    }
}
