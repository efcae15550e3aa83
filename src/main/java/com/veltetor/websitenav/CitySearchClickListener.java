/*
 * Completes a city choice from the search list. It records a click event, saves the chosen city's
 * id through the activity, returns the id as the "cityid" extra with result code 2345, and closes
 * the screen.
 */
package com.veltetor.websitenav;

import android.content.Intent;
import android.view.View;

import com.veltetor.utils.ClickTracker;

class CitySearchClickListener implements View.OnClickListener {

	final CitySearchAdapter adapter;
	final int position;

	CitySearchClickListener(CitySearchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	// 选择城市的点击事件
	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		// The position was captured when the row was bound, so it refers to the adapter's list at
		// that time.
		String id = adapter.getCity(position).getId();
		ClickTracker.trackEvent("choice_city");//选择城市点击
		adapter.activity.saveCity(id);
		localIntent.putExtra("cityid", id);
		// The result is set before finish so the caller receives it with the activity's result.
		adapter.activity.setResult(2345, localIntent);
		adapter.activity.finish();
	}

}
