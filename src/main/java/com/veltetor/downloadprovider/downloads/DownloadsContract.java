/*
 * Holds the provider URIs that download queries and deletes use, and sorts status codes: 2xx and
 * 4xx to 5xx count as completed, and 4xx to 5xx also count as errors.
 */
package com.veltetor.downloadprovider.downloads;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DownloadsContract implements BaseColumns {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.veltetor_news.downloadprovider/my_downloads");

    public static final Uri DOWNLOADS_URI = DownloadsContract.CONTENT_URI;

    public static final Uri ALL_DOWNLOADS_URI =
            Uri.parse("content://com.veltetor_news.downloadprovider/all_downloads");

    /**
     * Example: 200 and 404 count as completed, while 192 doesn't.
     */
    public static boolean isStatusCompleted(int status) {
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }

    public static boolean isErrorStatus(int status) {
        return status >= 400 && status < 600;
    }
}
