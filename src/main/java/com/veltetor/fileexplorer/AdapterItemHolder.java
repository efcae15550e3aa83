/*
 * View holder for rows built by FileSearchAdapter.getView, stored as the row's tag so that
 * recycled rows skip the findViewById lookups.
 */
package com.veltetor.fileexplorer;

import android.widget.ImageView;
import android.widget.TextView;

class AdapterItemHolder {
	final FileSearchAdapter owner;
	ImageView icon;
	TextView nameView;
	TextView descView;

	AdapterItemHolder(FileSearchAdapter owner) {
		this.owner = owner;
	}
}
