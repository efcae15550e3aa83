/*
 * Toggles selection of every result. When all are checked, it clears them and relabels the button
 * as select all; otherwise it checks all and relabels it as deselect all.
 */
package com.veltetor.fileexplorer;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
	final FileSearchSimpleFragment fragment;

	SelectAllClickListener(FileSearchSimpleFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.adapter != null) {
			if (fragment.adapter.isAllChecked()) {
				fragment.selectAllButton.setText("全选");
				fragment.adapter.deselectAll();
			} else {
				fragment.selectAllButton.setText("取消全选");
				fragment.adapter.selectAll();
			}
			// Runs after either branch so the delete button and title reflect the new checked
			// count.
			fragment.updateDeleteButton();
			fragment.updateTitle();
		}
	}

}
