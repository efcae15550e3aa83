/*
 * Inflates the dialog layout into itself, then sets each of the four checkboxes from a boolean
 * preference and gives all of them one shared change listener. Callers supply the text and click
 * handling of both buttons.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.veltetor_news.R;

/**
 * Content of the "clear data" dialog: one checkbox per kind of data, each kept in its preference,
 * and a confirm and a cancel button.
 */
public class DialogWipeDataView extends LinearLayout {
	SharedPreferences preferences;
	private final CompoundButton.OnCheckedChangeListener checkedListener;
	private Button doneButton;
	private Button cancelButton;

	public DialogWipeDataView(Context context) {
		super(context);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.checkedListener = new WipeOptionCheckedListener(this);
		// Inflating with this view as root adds the layout's views as children, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.dialog_wipe_data, this);
		doneButton = (Button) findViewById(R.id.donebutton);
		cancelButton = (Button) findViewById(R.id.cancelbutton);
		// Each key string is also the preference key read for that option.
		initOption(R.id.checkBox_WipeHistory, "WipeHistory");
		initOption(R.id.checkBox_WipeSearch, "WipeSearch");
		initOption(R.id.checkBox_WIPEWebViewCache, "WIPEWebViewCache");
		initOption(R.id.checkBox_WIPECookies, "WIPECookies");
	}

	private void initOption(int id, String key) {
		CheckBox box = (CheckBox) findViewById(id);
		// A key that was never stored reads as true, so options start checked.
		box.setChecked(preferences.getBoolean(key, true));
		box.setOnCheckedChangeListener(checkedListener);
	}

	/**
	 * Until this is called, clicking the button runs no handler set by this class.
	 */
	public void setConfirmButton(String text, View.OnClickListener listener) {
		doneButton.setText(text);
		doneButton.setOnClickListener(listener);
	}

	public void setCancelButton(String text, View.OnClickListener listener) {
		cancelButton.setText(text);
		cancelButton.setOnClickListener(listener);
	}
}
