/*
 * Screen where the user picks what to clear: cookies, cache, history, search and input records.
 * Each checkbox change is written straight to the default SharedPreferences, and tapping a row
 * toggles its box. The clear row starts ClearDataTask only if at least one box is checked. Initial
 * states come from AppSettings. deleteOldFiles is a recursive helper that removes files older than
 * a cutoff.
 */
package com.veltetor.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.veltetor.AppSettings;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class WipeCacheSettingActivity extends SlidingActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Returns how many files and directories under file were deleted because their lastModified is
	 * earlier than dueTime; the root itself is never deleted.
	 */
	final int deleteOldFiles(File file, long dueTime) {
		int result = 0;

		// A null or non-directory argument deletes nothing and returns 0.
		if (file == null || !file.isDirectory())
			return result;

		try {
			// If listFiles returns null, the loop throws and the catch returns the count gathered
			// so far. A failure inside a subdirectory stops only that subdirectory.
			for (File f : file.listFiles()) {
				// Children are handled first so that a directory emptied by the recursion can then
				// be deleted, since File.delete fails on a non-empty directory. For example, an
				// old folder holding one old file and one new file loses the old file (count 1)
				// but stays.
				if (f.isDirectory()) {
					result += deleteOldFiles(f, dueTime);
				}
				if (f.lastModified() < dueTime) {
					if (f.delete())
						result++;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Shows a hint toast when all five boxes are unchecked; otherwise the clearing is left to
	 * ClearDataTask.
	 */
	private void wipeSelected() {
		if (!cookiesBox.isChecked() && !cacheBox.isChecked()
				&& !historyBox.isChecked() && !searchBox.isChecked()
				&& !inputBox.isChecked()) {
			AppUtils.showToast(this, this.getResources().getString(
					R.string.clear_record_text_nocheck));
		} else {
			new ClearDataTask(this, this).execute();
		}
	}

	private SharedPreferences prefs;
	private CheckBox cookiesBox;
	private CheckBox cacheBox;
	private CheckBox historyBox;
	private CheckBox searchBox;
	private CheckBox inputBox;

	/**
	 * Persists each box the moment it changes, synchronously through commit, under a fixed
	 * case-sensitive key per box.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean check) {
		switch (buttonView.getId()) {
		case R.id.wipecache_input_cb:
			prefs.edit().putBoolean("WIPEInputHistory",
					check).commit();
			break;

		case R.id.wipecache_search_cb:
			prefs.edit().putBoolean("WipeSearch",
					check).commit();
			break;

		case R.id.wipecache_history_cb:
			prefs.edit().putBoolean("WipeHistory",
					check).commit();
			break;

		case R.id.wipecache_cache_cb:
			prefs.edit().putBoolean("WIPEWebViewCache",
					check).commit();
			break;

		case R.id.wipecache_cookies_cb:
			prefs.edit().putBoolean("WIPECookies",
					check).commit();
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wipecache_input_ll:
			// Toggling the box fires onCheckedChanged, so a row tap is persisted too.
			inputBox.setChecked(inputBox.isChecked() ? false : true);
			break;
		case R.id.wipecache_search_ll:
			searchBox.setChecked(searchBox.isChecked() ? false : true);
			break;
		case R.id.wipecache_history_ll:
			historyBox.setChecked(historyBox.isChecked() ? false : true);
			break;

		case R.id.wipecache_cache_ll:
			cacheBox.setChecked(cacheBox.isChecked() ? false : true);
			break;

		case R.id.wipecache_cookies_ll:
			cookiesBox.setChecked(cookiesBox.isChecked() ? false : true);
			break;
		case R.id.wipecache_clear_ll:
			wipeSelected();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wipecache_setting);
		((TextView) findViewById(R.id.abs_title))
				.setText(R.string.wipe_settings_text_title);

		SkinUtils.applyReaderMode(findViewById(R.id.title_bar));

		// Must be assigned before the setChecked calls below, because they can trigger
		// onCheckedChanged and its writes to prefs.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		cookiesBox = (CheckBox) findViewById(R.id.wipecache_cookies_cb);
		cacheBox = (CheckBox) findViewById(R.id.wipecache_cache_cb);
		historyBox = (CheckBox) findViewById(R.id.wipecache_history_cb);
		searchBox = (CheckBox) findViewById(R.id.wipecache_search_cb);
		inputBox = (CheckBox) findViewById(R.id.wipecache_input_cb);

		cookiesBox.setOnCheckedChangeListener(this);
		cacheBox.setOnCheckedChangeListener(this);
		historyBox.setOnCheckedChangeListener(this);
		searchBox.setOnCheckedChangeListener(this);
		inputBox.setOnCheckedChangeListener(this);

		// The listeners are already attached, so any loaded value that differs from the box's
		// layout state is written back through onCheckedChanged.
		inputBox.setChecked(AppSettings.getInstance().isWipeInputHistory());
		cookiesBox.setChecked(AppSettings.getInstance().isWipeCookies());
		cacheBox.setChecked(AppSettings.getInstance().isWipeWebViewCache());
		historyBox.setChecked(AppSettings.getInstance().isWipeHistory());
		searchBox.setChecked(AppSettings.getInstance().isWipeSearch());

		findViewById(R.id.wipecache_input_ll).setOnClickListener(this);
		findViewById(R.id.wipecache_search_ll).setOnClickListener(this);
		findViewById(R.id.wipecache_history_ll).setOnClickListener(this);
		findViewById(R.id.wipecache_cache_ll).setOnClickListener(this);
		findViewById(R.id.wipecache_cookies_ll).setOnClickListener(this);
		findViewById(R.id.wipecache_clear_ll).setOnClickListener(this);

		findViewById(R.id.abs_back).setOnClickListener(
				new WipeCacheFinishListener(this));
	}

	/**
	 * Pause and resume are forwarded to both analytics agents.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Statistics.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Statistics.onResume(this);
	}

}
