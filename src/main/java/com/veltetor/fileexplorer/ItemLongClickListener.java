/*
 * Long-press handler for the result list that does nothing but return true, which consumes the
 * long press.
 */
package com.veltetor.fileexplorer;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FileSearchSimpleFragment fragment;

	ItemLongClickListener(FileSearchSimpleFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		return true;
	}
}
