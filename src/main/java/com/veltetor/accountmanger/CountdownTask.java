/*
 * Runs a countdown that ticks once a second on a background thread and uses it to drive the
 * countdown button on the verify-code screen. doInBackground publishes each remaining second.
 * onProgressUpdate passes that value to CountdownProgressRunnable. onPostExecute restores the
 * button through CountdownFinishRunnable and clears the activity's countdownTask reference.
 */
package com.veltetor.accountmanger;

import android.os.AsyncTask;
import android.os.SystemClock;

class CountdownTask extends AsyncTask<Void, Integer, Void> {
	
	final RegisterVerifyCodeActivity activity;
	
	/**
	 * Counts down to zero inclusive, so a fresh task publishes 61 values, 60 through 0.
	 */
	private int seconds = 60;
	
	CountdownTask(RegisterVerifyCodeActivity activity) {
		this.activity = activity;
	}
	
	protected Void countdown(Void... params) {
		while(seconds >= 0) {
			// Post-decrement publishes the current value first: with seconds at 1, the task shows
			// 1, shows 0 on the next pass, then the loop ends.
			publishProgress(seconds--);
			SystemClock.sleep(1000);
		}
		return null;
	}

    /**
     * Restarts a running countdown from the given value while the loop is still going;
     * SendCodeVerifyResponseHandler resets it to 60 this way.
     */
    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

	protected void finishCountdown(Void result) {
		super.onPostExecute(result);
		this.activity.runOnUiThread(new CountdownFinishRunnable(this));
        // Clearing the reference makes the next successful send start a new task instead of only
        // resetting this one.
        this.activity.countdownTask = null;
	}
	
	protected void updateCountdown(Integer... values) {
		super.onProgressUpdate(values);
		this.activity.runOnUiThread(new CountdownProgressRunnable(this, values));
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return countdown(params);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Void result) {
		finishCountdown(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		updateCountdown(values);
	}
}
