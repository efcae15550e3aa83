package com.normetix.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast reused for every message, so a new message replaces the one showing.
 */
public class ToastHelper {
	private static ToastHelper instance;
	private final Toast toast;

	private ToastHelper(Context context) {
		// The application context keeps the held toast from pinning the first caller's activity.
		toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
	}

	/**
	 * Only the first context is used; later ones are ignored.
	 */
	public static synchronized ToastHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ToastHelper(context);
		}
		return instance;
	}

	public void show(String text) {
		toast.setText(text);
		toast.show();
	}
}
