/*
 * Shows the remaining seconds on the countdown button and keeps it disabled while the count runs.
 * values[0] holds the second that CountdownTask published.
 */
package com.veltetor.accountmanger;

class CountdownProgressRunnable implements Runnable {
	
	private final CountdownTask task;
	
	private final Integer[] values;
	
	CountdownProgressRunnable(CountdownTask task, Integer[] values) {
		this.task = task;
		this.values = values;
	}
	
	public void run() {
        this.task.activity.countdownButton.setText(this.values[0] + "秒");
        this.task.activity.countdownButton.setEnabled(false);
	}
	
}
