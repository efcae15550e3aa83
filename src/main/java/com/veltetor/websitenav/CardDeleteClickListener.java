/*
 * Handles the delete button of a chosen card row. It sets the activity's animating flag, posts
 * CardDeleteResetTask to clear it one second later, and slides the row left by the list width
 * while fading it over 300 ms.
 */
package com.veltetor.websitenav;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.veltetor.utils.ClickTracker;

class CardDeleteClickListener implements View.OnClickListener {

	final CardManageAdapter adapter;
	final View itemView;
	final int position;

	CardDeleteClickListener(CardManageAdapter adapter, View itemView, int position) {
		this.adapter = adapter;
		this.itemView = itemView;
		this.position = position;
	}

	public void onClick(View view) {
		ClickTracker.trackEvent("card_del");
		// Ignored in edit mode, where the row image acts as a drag handle, and while another card
		// animation has not been reset.
		if ((!this.adapter.activity.editMode)
				&& (!this.adapter.activity.animating)) {
			this.adapter.activity.animating = true;
			this.adapter.activity.handler.postDelayed(new CardDeleteResetTask(this), 1000L);
			ViewPropertyAnimator
					.animate(this.itemView)
					.translationX(-1.0F * this.adapter.activity.dragListView.getWidth())
					.alpha(0.0F).setDuration(300L).setListener(new CardDeleteAnimListener(this));
		}
	}

}
