/*
 * Queries search history on a background thread for a keyword and the checked search type. Back on
 * the UI thread it swaps the results into the activity's history list. Results are kept only if
 * the input still equals the queried keyword, and the handler message with what 1 is sent only in
 * that case.
 */
package com.veltetor.search;

import android.os.AsyncTask;
import android.os.Message;

import com.veltetor.model.SearchRecord;
import com.veltetor.utils.AppUtils;

import java.util.ArrayList;

class SearchHistoryLoadTask extends AsyncTask<String, Void, Void> {

	final BrowserSearchActivity activity;

	String keyword = null;
	String firstResultKeyword = null;
	ArrayList<SearchRecord> loadedRecords = null;

	SearchHistoryLoadTask(BrowserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		// With no argument, keyword stays null and onPostExecute does nothing.
		if (params == null || params.length <= 0)
			return null;
		keyword = params[0];
		loadedRecords = activity.historyDatabase.search(keyword,
				activity.searchTypeGroup.getCheckedRadioButtonId() + "");
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (keyword == null)
			return;
		ArrayList<SearchRecord> records = loadedRecords;
		// History is cleared on the UI thread before results are checked, so a stale or
		// empty query still empties it.
		activity.historyRecords.clear();
		if (records != null && records.size() > 0) {
			// 输入已变化，丢弃过期结果
			if (!keyword.equals(activity.keywordEditText.getText().toString())) {
				activity.historyAdapter.notifyDataSetChanged();
				return;
			}
			activity.historyRecords.addAll(records);
			firstResultKeyword = records.get(0).keyword;
		}
		activity.historyAdapter.notifyDataSetChanged();
		// The message's obj carries the keyword so the handler can check it again against the
		// input.
		if (keyword.equals(activity.keywordEditText.getText().toString())) {
			Message message = new Message();
			message.what = 1;
			message.obj = keyword;
			activity.handler.sendMessage(message);
		}
	}
}
