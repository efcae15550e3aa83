/*
 * Reads the title and url of every visited page into two parallel lists once, when the view is
 * created, and shows the titles in a plain list. A tap passes the title and url at the same
 * position to quickLinksListener. The list is not refreshed afterwards.
 */
package com.veltetor.browser.history;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltetor.commwebsite.QuickLinksBaseFrament;
import com.veltetor.provider.BrowserProvider;

import java.util.ArrayList;

/**
 * History tab of the add-quick-link screen: lists visited pages, newest first; a tap fills the
 * add form with the page's title and url.
 */
public class BrowserHistoryPageLite extends QuickLinksBaseFrament {
	private final ArrayList<String> titles = new ArrayList<String>();
	private final ArrayList<String> urls = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		// Cleared first because the fragment can create its view again while keeping these fields,
		// which would otherwise double the rows.
		titles.clear();
		urls.clear();
		Cursor cursor = getActivity().getContentResolver().query(BrowserProvider.CONTENT_URI,
				new String[] { "title", "url" }, "visits > 0", null, "date DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				titles.add(cursor.getString(0));
				urls.add(cursor.getString(1));
			}
			cursor.close();
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener may be unset, and the bounds check skips any position past the loaded rows.
		if (quickLinksListener != null && position < urls.size()) {
			quickLinksListener.addQuickLinks(titles.get(position), urls.get(position));
		}
	}
}
