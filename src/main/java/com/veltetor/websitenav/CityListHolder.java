/*
 * Holds the three views of one city row, so CityListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.veltetor.websitenav;

import android.widget.ImageView;
import android.widget.TextView;

class CityListHolder {
	
	final CityListAdapter adapter;
	ImageView locIcon;
	TextView nameText;
	ImageView selectIcon;
	
	CityListHolder(CityListAdapter adapter){
		this.adapter = adapter;
	}

}
