/*
 * On a failed result for a row whose star was not set, it marks the star pressed, tags it as
 * starred and redraws the list. A successful result changes nothing.
 */
package com.veltetor.browser.history;

import com.veltetor_news.R;

class BookmarkResultCallback implements BookmarkCallback {

	final StarClickListener parent;

	BookmarkResultCallback(StarClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(boolean succeed) {
		if (!succeed) {
			if (!parent.starred) {
				parent.starView
						.setBackgroundResource(R.drawable.listcollect_btn_press);
				parent.starView.setTag(R.id.bookmarkandhistoryiv, true);
				parent.adapter.notifyDataSetChanged();
			}
		}
	}
}
