/*
 * Compresses a favicon bitmap to PNG on an AsyncTask worker and writes it into the bookmark
 * provider for both the page URL and the original URL. doInBackground hands off to
 * compressAndSave, which puts the bytes into one ContentValues and passes it to updateFavicon
 * twice. updateFavicon adds the url_key column and issues a provider update.
 */
package com.veltetor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.veltetor.provider.BookmarkProvider;
import com.veltetor.utils.LogUtils;

import java.io.ByteArrayOutputStream;

final class FaviconUpdateTask extends AsyncTask<Void, Void, Void> {

    final Bitmap bitmap;
    final ContentResolver resolver;
    final String pageUrl;
    final String originalUrl;

    FaviconUpdateTask(Bitmap bitmap, ContentResolver contentResolver, String webUrl, String originalUrl) {
        this.bitmap = bitmap;
        this.resolver = contentResolver;
        this.pageUrl = webUrl;
        this.originalUrl = originalUrl;
    }

    /**
     * Null or empty URLs are skipped. A failed update is printed and swallowed, so the second URL
     * is still tried.
     */
    private void updateFavicon(ContentResolver cr, String url,
            ContentValues values) {
        if (!TextUtils.isEmpty(url)) {
            values.put("url_key", url);
            try {
                cr.update(
                        BookmarkProvider.contentUri, values,
                        null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or recycled bitmap ends the task with no writes. The quality of 100 has no effect for
     * PNG, which is lossless.
     */
    protected Void compressAndSave(Void... params) {

        // We shouldn't operate on a recycled bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            // can't compress a recycled image
            LogUtils.warn("Bookmarks->updateFavicon:",
                                        "Can't compress a recycled bitmap");
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        ContentValues values = new ContentValues();
        values.put("favicon", os.toByteArray());
        updateFavicon(resolver, pageUrl, values);
        // The same values object is reused, so url_key is overwritten by this second call.
        updateFavicon(resolver, originalUrl, values);
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return compressAndSave(params);
    }

}
