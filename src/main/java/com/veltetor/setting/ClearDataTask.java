/*
 * Clears the browsing data chosen in AppSettings on a background thread while a progress dialog is
 * shown. onPreExecute opens the dialog on the UI thread, and doInBackground calls clearData, which
 * checks each wipe flag in turn and deletes the matching store. onPostExecute then passes the
 * empty result to finishClearing, which closes the dialog and shows a toast. The dialog is kept in
 * a field so the post-execute step can close the same dialog the pre-execute step opened.
 */
package com.veltetor.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.veltetor.AppSettings;
import com.veltetor.database.UrlEnterInputDatabaseHelper;
import com.veltetor.database2.SearchRecordDao;
import com.veltetor.provider.BrowserProvider;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

public class ClearDataTask extends AsyncTask {
    private final Activity context;
    final WipeCacheSettingActivity activity;
    ProgressDialog progressDialog;

    public ClearDataTask(WipeCacheSettingActivity wipecachesettingactivity, Activity context) {
        activity = wipecachesettingactivity;
        this.context = context;
    }

    /**
     * The varargs are never read. Each block runs only when its AppSettings flag is set, so with
     * every flag off nothing is deleted and the method still returns an empty string.
     */
    protected String clearData(String... params) {
        if (AppSettings.getInstance().isWipeInputHistory()) {
            UrlEnterInputDatabaseHelper urlenterinputdatabasehelper = new UrlEnterInputDatabaseHelper(context);
            urlenterinputdatabasehelper.deleteAll();
        }
        if (AppSettings.getInstance().isWipeCookies())
            CookieManager.getInstance().removeAllCookie();
        if (AppSettings.getInstance().isWipeWebViewCache()) {
            com.fedorvlasov.lazylist.ImageLoader imageloader;
            activity.deleteOldFiles(activity.getApplicationContext().getCacheDir(), System.currentTimeMillis());
            imageloader = com.fedorvlasov.lazylist.ImageLoader.getInstance(activity.getApplicationContext());
            imageloader.clearCaches();
        }
        if (AppSettings.getInstance().isWipeHistory()) {
            ContentResolver contentresolver;
            contentresolver = activity.getBaseContext().getContentResolver();
            contentresolver.delete(BrowserProvider.CONTENT_URI, null, null);
        }
        // Clearing search records also removes the type-zero rows from the URL input database, so
        // that store is touched even when input-history wiping is off.
        if (AppSettings.getInstance().isWipeSearch()) {
            SearchRecordDao searchrecorddao;
            searchrecorddao = SearchRecordDao.getInstance(activity.getBaseContext());
            searchrecorddao.clearAll();
            UrlEnterInputDatabaseHelper urlenterinputdatabasehelper1 = new UrlEnterInputDatabaseHelper(activity);
            urlenterinputdatabasehelper1.deleteTypeZero();
        }
        return "";
    }

    protected void finishClearing(String s) {
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onPostExecute(s);
        // The toast is skipped when no context was given.
        if (context != null)
            AppUtils.showToast(context, context.getResources().getString(R.string.clear_record_text));
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return clearData();
    }

    @Override
    protected void onPostExecute(Object obj) {
        finishClearing((String) obj);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "\u7A0D\u7B49", "\u6B63\u5728\u6E05\u7A7A\u6570\u636E...");
        super.onPreExecute();
    }
}
