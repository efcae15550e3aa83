package com.veltetor.websitenav;

import android.view.View;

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

	/**
	 * The click is tracked even when ignored; deletes run only outside edit mode and when no other
	 * animation is running.
	 */
	public void onClick(View view) {
		ClickTracker.trackEvent("card_del");
		if ((!this.adapter.activity.editMode)
				&& (!this.adapter.activity.animating)) {
			this.adapter.activity.animating = true;
			// The animating flag is cleared after one second whatever the animation does.
			this.adapter.activity.handler.postDelayed(new CardDeleteResetTask(this), 1000L);
			com.c.c.c
					.a(this.itemView)
					.a(-1.0F * this.adapter.activity.dragListView.getWidth())
					.b(0.0F).a(300L).a(new CardDeleteAnimListener(this));
		}
	}

}
