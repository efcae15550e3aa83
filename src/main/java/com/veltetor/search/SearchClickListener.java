/*
 * Handles every click on the search screen. The footer is matched by identity first and returns
 * early, so it never reaches the id switch. Other views are matched by id to start voice input,
 * open an engine popup, run a search, clear the input or launch the QR scanner. A search saves
 * history, builds a URL through the activity, hands it back as the result, and then logs analytics
 * events.
 */
package com.veltetor.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor.voice.MyVoiceRecognitionActivity;
import com.veltetor_news.R;
import com.google.zxing.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

class SearchClickListener implements View.OnClickListener {

	final BrowserSearchActivity activity;

	SearchClickListener(BrowserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.footerView) {
			// Clears the stored history and the in-memory list together, then refreshes the
			// adapter so the screen matches storage. The footer hides because nothing is left to
			// clear.
			activity.historyDatabase.clearAll();
			activity.historyRecords.clear();
			activity.historyAdapter.notifyDataSetChanged();
			activity.footerView.setVisibility(View.GONE);
			return;
		}
		String keyword = "";
		String url = "";
		switch (v.getId()) {
		case R.id.search_voice_btn:
			Intent iVoice = new Intent(activity,
					MyVoiceRecognitionActivity.class);
			// Uses request code 0, so the recognition result comes back through the activity's
			// onActivityResult.
			activity.startActivityForResult(iVoice, 0);

			MobclickAgent.onEvent(activity, "voice_click");
			break;
		case R.id.search_engine_icon_iv:
			// Hides any open popup before building a new one, so repeated taps never leave an
			// earlier popup showing.
			if (activity.searchAdapter != null)
				activity.searchAdapter.hide();
			activity.searchAdapter = new SearchEnginePopupWindow(
					activity, activity.engineIcon,
					activity.suggestionClickListener);
			activity.searchAdapter.show();
			break;
		case R.id.browser_search_btn:
			// Whitespace-only input counts as empty: "  " trims to "", and nothing is saved or
			// searched.
			if (TextUtils.isEmpty(activity.keywordEditText.getText()
					.toString().trim())) // 搜索内容为空
				return;
			activity.saveHistory();
			keyword = activity.keywordEditText.getText().toString().trim();
			url = activity.buildSearchUrl(keyword);
			activity.returnResult(url);

			MobclickAgent.onEvent(activity, "searchTtB");
			// A second event names the checked search type. If no listed radio button is checked,
			// only the first event is logged.
			String eventName = null;
			switch (activity.searchTypeGroup.getCheckedRadioButtonId()) {
			case R.id.search_radiobutton_img:
				eventName = "picseTtB";
				break;
			case R.id.search_radiobutton_web:
				eventName = "WebpageseTtB";
				break;
			case R.id.search_radiobutton_news:
				eventName = "newsseTtB";
				break;
			case R.id.search_radiobutton_xiaoshuo:
				eventName = "novelseTtB";
				break;
			case R.id.search_radiobutton_gouwu:
				eventName = "shopseTtB";
				break;
			default:
				break;
			}
			if (eventName != null)
				MobclickAgent.onEvent(activity, eventName);
			break;
		case R.id.browser_clear:
			ClickTracker.trackEvent("toptitlebar_clear");
			activity.keywordEditText.setText("");
			break;
		case R.id.search_erweima_btn:
			MobclickAgent.onEvent(activity, "toptitlebar_qrcode");
			AppUtils.hideSoftInput(activity);
			// The scanner replaces this screen. The keyboard is hidden first, and this activity
			// finishes right after launching it.
			Intent intent = new Intent(activity,CaptureActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
