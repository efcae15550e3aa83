/*
 * Mutable record of one download row: status, error and failure counts, sizes, names, paths,
 * notification text and its worker thread. Counters start at zero, visibility starts at 1, and the
 * cancellation and deletion flags start at false.
 */
package com.veltetor.downloadprovider.downloads;

class DownloadInfo {
    public int status = 0;
    public boolean cancelRequested = false;
    public int errorCode = 0;
    public String fileName;
    public String mimeType;
    public long totalBytes = 0;
    public String filePath;
    public String uri;
    public long id;
    public String title;
    public String description;
    public String notificationTitle;
    public int visibility = 1;
    public long currentBytes = 0;
    public long lastModified = 0;
    public int control = 0;
    public boolean deleted = false;
    public String userAgent;
    public String etag;
    public int numFailed = 0;
    /** The worker downloading this row, or null. */
    public DownloadThread thread;

}
