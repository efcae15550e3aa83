package com.veltetor.column.news2.child;

import android.content.Context;

import java.util.ArrayList;

/**
 * The ids of the news items already read.
 */
public interface NewsManagerInterface {

	public void addNews(Long id);

	public void clear();

	/**
	 * Ids are boxed Long, so a null argument compiles; its handling rests with the implementation.
	 */
	public boolean containsNews(Long id);

	public ArrayList<Long> read(Context context);

	public void save(Context context);
}
