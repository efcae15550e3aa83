/*
 * Item click listener that opens FileSearchPagerActivity from the fragment's activity, passing the
 * clicked item's list position as the "select_type" int extra.
 */
package com.veltetor.fileexplorer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchTypeClickListener implements AdapterView.OnItemClickListener {
	final FileExplorerViewFragment fragment;

	SearchTypeClickListener(FileExplorerViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(),
				FileSearchPagerActivity.class);
		intent.putExtra("select_type", position);
		fragment.getActivity().startActivity(intent);
	}
}
