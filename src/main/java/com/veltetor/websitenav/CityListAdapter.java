/*
 * Lists the labels from the city_array resource. The constructor stores them on the activity's
 * locationLabels, so the rows and the activity share one array. Row 0 always shows the location
 * icon, enabled only when the activity has a location with a non-empty city, and it is marked
 * selected when activity.city is "0". Other rows are marked when their label equals activity.city.
 * Each row reuses a CityListHolder kept in its view tag.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor_news.R;

public class CityListAdapter extends BaseAdapter {

	final ChoiceCityActivity activity;
	private Context context;

	public CityListAdapter(ChoiceCityActivity activity, Context context) {
		this.activity = activity;
		// Must run before getCount or getView, both of which read locationLabels.
		activity.locationLabels = activity.getResources().getStringArray(R.array.city_array);
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.locationLabels.length;
	}

	public String getCityName(int paramInt) {
		return activity.locationLabels[paramInt];
	}

	@Override
	public Object getItem(int paramInt) {
		return getCityName(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		final CityListHolder holder;
		if (paramView == null) {
			paramView = LayoutInflater.from(context).inflate(R.layout.item_citylist, null);
			// The holder is created once per inflated row and stored as its tag, so recycled rows
			// skip findViewById.
			holder = new CityListHolder(this);
			holder.nameText = ((TextView) paramView.findViewById(R.id.cityname));
			holder.locIcon = ((ImageView) paramView.findViewById(R.id.locimg));
			holder.selectIcon = ((ImageView) paramView.findViewById(R.id.selectimg));
			paramView.setTag(holder);
		} else {
			holder = ((CityListHolder) paramView.getTag());
		}
		if (paramInt == 0) {
			// activity.loc may be null. The icon then shows disabled but stays visible.
			if ((activity.loc == null) || (TextUtils.isEmpty(activity.loc.getCity()))) {
				holder.locIcon.setEnabled(false);
			} else {
				holder.locIcon.setEnabled(true);
			}
			holder.nameText.setText(getCityName(paramInt));
			holder.locIcon.setVisibility(View.VISIBLE);
		} else {
			holder.nameText.setText(getCityName(paramInt));
			holder.locIcon.setVisibility(View.INVISIBLE);
		}
		if (paramInt == 0) {
			// Row 0 is selected by the value "0" rather than by its label text.
			if ("0".equals(activity.city)) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			// Other rows match by exact label text.
			if (getCityName(paramInt).equals(activity.city)) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.INVISIBLE);
			}
		}
		return paramView;
	}
}
