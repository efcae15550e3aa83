/*
 * Holds the name text and check icon of one search result row, so CitySearchAdapter can rebind a
 * recycled row without new lookups.
 */
package com.veltetor.websitenav;

import android.widget.ImageView;
import android.widget.TextView;

class CitySearchHolder {
	
	final CitySearchAdapter adapter;
	
	TextView nameText;
	ImageView checkIcon;
	
	CitySearchHolder(CitySearchAdapter adapter){
		this.adapter = adapter;
	}

}
