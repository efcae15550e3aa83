// Stand-in for the handmark PullToRefresh library's header (loading layout): a line telling what letting
// go will do, and the last-updated line the app fills in.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {
	private static final int OPEN_HEIGHT_DP = 60;

	private final TextView stateText;
	private final TextView lastUpdatedText;

	LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		stateText = new TextView(context);
		addView(stateText);
		lastUpdatedText = new TextView(context);
		lastUpdatedText.setVisibility(View.GONE);
		addView(lastUpdatedText);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedText.setText(label);
		lastUpdatedText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	int getOpenHeight() {
		return Math.round(OPEN_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	void setHeight(int height) {
		getLayoutParams().height = height;
		requestLayout();
	}

	void setState(PullToRefreshBase.State state) {
		switch (state) {
		case PULL_TO_REFRESH:
			stateText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			stateText.setText("松开刷新");
			break;
		case REFRESHING:
			stateText.setText("正在刷新...");
			break;
		default:
			break;
		}
	}
}
