/*
 * View holder with an owning FileListAdapter and slots for a row's icon, name text and description
 * text.
 */
package com.veltetor.fileexplorer;

import android.widget.ImageView;
import android.widget.TextView;

class SearchItemHolder {
	final FileListAdapter owner;
	ImageView icon;
	TextView nameView;
	TextView descView;
	SearchItemHolder(FileListAdapter owner) {
		this.owner = owner;
	}
}
