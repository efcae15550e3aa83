/*
 * Handles the add button of a candidate card row. It runs only while no card animation is in
 * progress: it sets the activity's animating flag, posts CardAddResetTask to clear the flag after
 * one second, and slides the row right while fading it out over 300 ms.
 */
package com.veltetor.websitenav;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.veltetor.utils.ClickTracker;

//添加
class CardAddClickListener implements View.OnClickListener {
	
	final CardManageAdapter adapter;
	final View itemView;
	final int position;
	
	CardAddClickListener(CardManageAdapter adapter, View itemView, int position){
		this.adapter = adapter;
		this.itemView = itemView;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		ClickTracker.trackEvent("card_add");
		if(!adapter.activity.animating){
			adapter.activity.animating = true;
			adapter.activity.handler.postDelayed(new CardAddResetTask(this), 1000L);
			
			// Moving the row by the full list width puts it off-screen. CardAddAnimListener takes
			// over when the animation ends.
			ViewPropertyAnimator.animate(itemView).translationX(1.0F * adapter.activity.dragListView.getWidth()).alpha(0.0F)
			.setDuration(300L).setListener(new CardAddAnimListener(this));
		}
		
	}

}
