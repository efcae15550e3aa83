package com.veltetor.js;

import android.app.Activity;
import android.content.Context;

public class History {
	
	private Context context;

	public History(Context context) {
		super();
		this.context = context;
	}

	public void back(){
		System.out.println("back");
		((Activity) context)
		.runOnUiThread(new HistoryBackTask(this));
		
	}
}
