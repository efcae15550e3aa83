/*
 * Supplies SearchEngine2 values to an AdapterView, one row per engine showing its list icon and
 * name. The name colour follows the app's night-mode setting at the time the row is bound. Each
 * row's tag is set to its engine, so click handlers such as EngineItemClickListener read the
 * engine from the view, not from the position.
 */
package com.veltetor.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.AppSettings;
import com.veltetor_news.R;

import java.util.ArrayList;

/**
 * 搜索引擎列表，每行的tag是该行的SearchEngine2
 */
public class SearchEngineAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<SearchEngine2> engines;

	public SearchEngineAdapter(Context context, ArrayList<SearchEngine2> engines) {
		this.context = context;
		this.engines = engines;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the view shows no rows.
		return engines != null ? engines.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return engines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as given; its icon, name, colour and tag are all overwritten
		// below, so nothing from its previous engine remains.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.search_engine_item, parent, false);
		}
		SearchEngine2 engine = engines.get(position);
		((ImageView) view.findViewById(R.id.search_engine_item_icon)).setImageResource(engine.listIconResId);
		TextView nameText = (TextView) view.findViewById(R.id.search_engine_item_name);
		nameText.setText(engine.name);
		// Both branches set a colour so that a recycled row never keeps the other mode's colour.
		if (AppSettings.getInstance().isNightMode()) {
			nameText.setTextColor(context.getResources().getColor(R.color.urlenter_item_text_normal_n));
		} else {
			nameText.setTextColor(context.getResources().getColor(R.color.preference_font_color));
		}
		view.setTag(engine);
		return view;
	}
}
