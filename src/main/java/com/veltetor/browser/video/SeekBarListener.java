/*
 * Links seek bar drags to the player: while dragging, the controller stays visible and the
 * progress loop is stopped, and on release both resume.
 */
package com.veltetor.browser.video;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MediaController controller;
	SeekBarListener(MediaController c) {
		this.controller = c;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if (!fromuser || controller.player == null) {
			return;
		}
		long duration = controller.player.getDuration();
		// Maps progress from 0 to 1000 onto ms; progress 250 on a 120000 ms video seeks to 30000.
		long newposition = (duration * progress) / 1000L;
		controller.player.seekTo((int) newposition);
		if (controller.currentTimeView != null)
			controller.currentTimeView.setText(controller.formatTime((int) newposition));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// An hour-long timeout keeps the bar up during the drag.
		controller.show(3600000);
		controller.userSeeking = true;
		controller.handler.removeMessages(2);
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		controller.userSeeking = false;
		controller.updateProgress();
		controller.show(8000);
		controller.handler.sendEmptyMessage(2);
	}
}
