/*
 * Runnable posted by History.back to the UI thread; running it asks the Controller singleton to
 * navigate back.
 */
package com.veltetor.js;

import com.veltetor.Controller;

class HistoryBackTask implements Runnable{
	
	final History history;
	
	HistoryBackTask(History history) {
		this.history = history;
	}

	@Override
	public void run() {
		Controller.getInstance().goBack();
	}
	
}
