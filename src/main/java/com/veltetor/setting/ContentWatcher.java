/*
 * Keeps the feedback send button clickable only while the text, trimmed of surrounding whitespace,
 * is non-empty. It runs after every edit, so e.g. three spaces leave the button unclickable.
 */
package com.veltetor.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 反馈内容不为空时才能点击发送
 */
class ContentWatcher implements TextWatcher {
	final FeedBackActivity activity;

	ContentWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.sendButton.setClickable(!TextUtils.isEmpty(s.toString().trim()));
	}
}
