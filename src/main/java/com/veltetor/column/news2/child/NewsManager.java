/*
 * Process-wide singleton that keeps the ids of read news items in insertion order. It persists
 * them to the default SharedPreferences as one comma-separated string under newsreadtag.
 */
package com.veltetor.column.news2.child;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class NewsManager implements NewsManagerInterface {
	private static NewsManagerInterface instance;
	private ArrayList<Long> readIds;
	
	private NewsManager() {
		super();
	}

	/**
	 * Created on the first call; clear() drops it, so the next call builds a fresh, empty manager.
	 */
	public static NewsManagerInterface getInstance() {
		if (instance == null) {
			instance = new NewsManager();
		}
		return instance;
	}

	@Override
	public void addNews(Long id) {
		if (readIds == null) {
			readIds = new ArrayList<Long>();
		}
		if (!readIds.contains(id)) {
			readIds.add(id);
		}
	}

	@Override
	public void clear() {
		readIds = null;
		instance = null;
	}

	@Override
	public boolean containsNews(Long id) {
		if (readIds != null && readIds.contains(id)) {
			return true;
		}
		return false;
	}

	@Override
	public ArrayList<Long> read(Context context) {
		if (PreferenceManager.getDefaultSharedPreferences(context).contains(
				"newsreadtag")) {
			String ids[] = PreferenceManager.getDefaultSharedPreferences(
					context).getString("newsreadtag", "").split(",");
			if (readIds == null) {
				readIds = new ArrayList<Long>();
			}
			// Parsed ids are appended to whatever is already in memory, and empty segments, such
			// as one from an empty stored string, are skipped.
			for (int i = 0; i < ids.length; i++) {
				if (!TextUtils.isEmpty(ids[i])) {
					readIds.add(Long.parseLong(ids[i]));
				}
			}
		}
		return readIds;
	}

	@Override
	public void save(Context context) {
		StringBuilder idStr = new StringBuilder();
		if (readIds != null) {
			// Above 300 ids the oldest 100 are dropped before saving; for example, 301 ids leave
			// 201.
			if (readIds.size() > 300) {
				ArrayList<Long> removes = new ArrayList<Long>();
				for (int i = 0; i < 100; i++) {
					removes.add((Long) readIds.get(i));
				}
				readIds.removeAll(removes);
			}
			for (Long id : readIds) {
				// Each id is followed by a comma, so ids 5 and 9 are stored as "5,9,".
				idStr.append(id).append(",");
			}
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("newsreadtag", idStr.toString()).commit();

		}
	}

}
