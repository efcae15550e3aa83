/*
 * Builds a toast whose view is a single padded, centred, white-text TextView on a drawable
 * background; makeText and show(String) set its text.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor_news.R;

/**
 * Toast with the app's own look: a rounded dark box with light text.
 */
public class CustomToast extends Toast {
	private final TextView textView;

	public CustomToast(Context context) {
		super(context);
		textView = new TextView(context);
		textView.setBackgroundResource(R.drawable.widgets_toast_bg);
		textView.setTextColor(0xFFFFFFFF);
		textView.setGravity(Gravity.CENTER);
		// 12 dp of padding at the sides and half that above and below: at density 2, 24 and 12 px.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding / 2, padding, padding / 2);
		setView(textView);
	}

	public static CustomToast makeText(Context context, CharSequence text, int duration) {
		CustomToast toast = new CustomToast(context);
		// The text goes onto this class's own TextView, which setView installed as the toast's
		// view.
		toast.textView.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	public static CustomToast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}

	/** Shows the text for a short time. */
	public void show(String text) {
		// Reuses this toast, overwriting its text and duration.
		textView.setText(text);
		setDuration(LENGTH_SHORT);
		show();
	}
}
