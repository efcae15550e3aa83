/*
 * Handles the back button in the user center: when the login view's edit panel is visible it
 * returns to the plain login view, and otherwise it finishes the activity.
 */
package com.veltetor.accountmanger;

import android.view.View;

import com.veltetor_news.R;

class BackClickListener implements View.OnClickListener{
	
	final UserCenterActivity activity;

	BackClickListener(UserCenterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.loginView != null) {
			View contentView = activity.loginView.findViewById(R.id.login_edit_view);
			if (contentView.getVisibility() == View.VISIBLE) {
				activity.loginView.showLoginView();
			} else {
				activity.finish();
			}
		} else {
			activity.finish();
		}
	}

}
