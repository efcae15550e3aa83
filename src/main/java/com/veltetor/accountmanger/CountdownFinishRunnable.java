/*
 * Restores the countdown button on the UI thread when the countdown ends, re-enabling it so the
 * user can ask for another code.
 */
package com.veltetor.accountmanger;

class CountdownFinishRunnable implements Runnable {
	
	private final CountdownTask task;
	
	CountdownFinishRunnable(CountdownTask task) {
		this.task = task;
	}
	
	public void run() {
        this.task.activity.countdownButton.setText("重新获取");
        this.task.activity.countdownButton.setEnabled(true);
	}
	
}
