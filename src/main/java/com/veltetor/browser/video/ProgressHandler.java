/*
 * Runs the controller's timers on its thread: message 1 hides the bar, and message 2 refreshes
 * progress and reschedules itself while the bar is showing, the user is not seeking and the player
 * is playing.
 */
package com.veltetor.browser.video;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final MediaController controller;

	ProgressHandler(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		int pos;
		switch (msg.what) {
		case 1: // hide
			controller.hide();
			break;
		case 2: // progress
			pos = controller.updateProgress();
			if (!controller.userSeeking && controller.showing
					&& controller.player != null
					&& controller.player.isPlaying()) {
				msg = obtainMessage(2);
				// The delay lands the next tick on the next whole second; position 12345 gives 655
				// ms.
				sendMessageDelayed(msg, 1000 - (pos % 1000));
			}
			break;
		}
	}
}
