/*
 * back() from page JavaScript posts a HistoryBackTask to the UI thread; the context must be an
 * Activity for the cast.
 */
package com.veltetor.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

public class History {
	
	private Context context;

	public History(Context context) {
		super();
		this.context = context;
	}

	@JavascriptInterface
	public void back(){
		System.out.println("back");
		((Activity) context)
		.runOnUiThread(new HistoryBackTask(this));
		
	}
}
