/*
 * Runs the clearing chosen in the clear-data dialog on a background thread. Each of four
 * AppSettings flags is read when the task runs and turns on one wipe. The result toast is shown
 * after every turned-on wipe has finished.
 */
package com.veltetor.menu;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.veltetor.AppSettings;
import com.veltetor.database.UrlEnterInputDatabaseHelper;
import com.veltetor.database2.SearchRecordDao;
import com.veltetor.provider.BrowserProvider;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

/**
 * 按清除数据对话框中勾选的项（WipeHistory、WipeSearch、WIPEWebViewCache、WIPECookies）清除数据
 */
class MenuClearDataTask extends AsyncTask<Void, Void, Void> {
	final ShareDialogController controller;
	final Context context;

	MenuClearDataTask(ShareDialogController controller) {
		this.controller = controller;
		this.context = controller.context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (AppSettings.getInstance().isWipeHistory()) {
			// A null selection deletes every history row, and BrowserProvider then notifies
			// observers of the history uri.
			context.getContentResolver().delete(BrowserProvider.CONTENT_URI, null, null);
		}
		if (AppSettings.getInstance().isWipeSearch()) {
			// Search wiping touches two stores: it clears the search records and also calls
			// deleteTypeZero on the url input database.
			SearchRecordDao.getInstance(context).clearAll();
			new UrlEnterInputDatabaseHelper(context).deleteTypeZero();
		}
		if (AppSettings.getInstance().isWipeWebViewCache()) {
			controller.deleteFilesModifiedBefore(context.getCacheDir(), System.currentTimeMillis());
		}
		if (AppSettings.getInstance().isWipeCookies()) {
			CookieManager.getInstance().removeAllCookie();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// onPostExecute runs on the main thread, only after doInBackground has returned.
		AppUtils.showToast(context, context.getResources().getString(R.string.clear_record_text));
	}
}
