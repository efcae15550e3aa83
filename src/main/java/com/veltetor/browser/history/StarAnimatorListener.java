package com.veltetor.browser.history;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.veltetor_news.R;

/**
 * Only onAnimationEnd does work; it runs when the fade in getChildView ends and sets the star views from
 * starMode at that moment.
 */
class StarAnimatorListener implements AnimatorListener {

	final HistoryListAdapter adapter;
	final View itemView;

	StarAnimatorListener(HistoryListAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	// Switches the star views to match the adapter's current mode
	@Override
	public void onAnimationEnd(Animator animation) {
		if (!adapter.starMode) {
			itemView.findViewById(R.id.star).setVisibility(View.INVISIBLE);
			itemView.findViewById(R.id.star_right).setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.star_right_layout).setVisibility(
					View.VISIBLE);
		} else {
			itemView.findViewById(R.id.star).setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.star_right).setVisibility(
					View.INVISIBLE);
			itemView.findViewById(R.id.star_right_layout).setVisibility(
					View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
