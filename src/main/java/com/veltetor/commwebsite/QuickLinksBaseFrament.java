/*
 * Base fragment that casts its host activity to QuickLinksListener on attach, so any host must
 * implement it or attaching throws ClassCastException; item clicks do nothing unless a subclass
 * overrides onItemClick.
 */
package com.veltetor.commwebsite;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

public class QuickLinksBaseFrament extends Fragment implements AdapterView.OnItemClickListener{
	public QuickLinksListener quickLinksListener;
	
	

	@Override
	public void onAttach(Activity activity) {
		quickLinksListener = (QuickLinksListener) activity;
		super.onAttach(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
