/*
 * Copies the activity's current URL to the clipboard and confirms with a toast. It records the
 * same URL in default shared preferences under an internal key, then closes the screen with a
 * custom exit animation.
 */
package com.veltetor.search;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

class UrlCopyClickListener implements View.OnClickListener {

	final BrowserUrlEnterActivity activity;

	UrlCopyClickListener(BrowserUrlEnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "toptitlebar_copy");
		android.text.ClipboardManager clip = (android.text.ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(activity.currentUrl);

		AppUtils.showToast((Context) activity, "已复制");
		// commit writes synchronously, so the value is stored before finish runs.
		PreferenceManager.getDefaultSharedPreferences(
				activity.getApplicationContext()).edit()
				.putString("CLIPBOARD_URL_INTERNAL", activity.currentUrl)
				.commit();
		activity.finish();
		activity.overridePendingTransition(0, R.anim.base_stay_orig_out);
	}
}
