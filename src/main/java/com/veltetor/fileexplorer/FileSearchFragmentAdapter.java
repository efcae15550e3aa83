/*
 * A pager adapter with a fixed four pages: file list, simple list, image grid and bucket-image
 * grid. Each page gets the same bundle holding select_type and fromBrowser. Every page fragment is
 * recorded in fragments, and consumeBack offers the back key to them in turn. instantiateItem also
 * records fragments that the FragmentManager restores without calling getItem.
 */
package com.veltetor.fileexplorer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FileSearchFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Filled by getItem and instantiateItem, so it holds only fragments the pager has created or restored so far.
	 */
	final List<Checkable> fragments = new ArrayList<Checkable>();
	int selectType;
	boolean fromBrowser = false;
	public FileSearchFragmentAdapter(FragmentManager fm, int selectType,boolean fromBrowser) {
		super(fm);
		this.selectType = selectType;
		this.fromBrowser = fromBrowser;
	}
	/**
	 * Walks the fragments in the order they were recorded and stops at the first that consumes the
	 * key, so one press closes at most one edit mode. An empty list returns false.
	 */
	public boolean consumeBack(){
		boolean back = false;
		for (Checkable fragment: fragments){
			if (fragment.isChecked()){
				back = true;
				break;
			}
		}		
		return back;
	}
	@Override
	public Fragment getItem(int position) {
		// Any position outside 0–3 returns null; getCount keeps the pager within that range.
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		bundle.putInt("select_type", selectType);
		bundle.putBoolean("fromBrowser", fromBrowser);
		switch (position) {
		case 0:
			fragment = new FileSearchFragment();
			fragment.setArguments(bundle);
			fragments.add((Checkable)fragment);
			break;
		case 1:
			fragment = new FileSearchSimpleFragment();
			fragment.setArguments(bundle);
			fragments.add((Checkable)fragment);
			break;
		case 2:
			fragment = new FileSearchImageFragment();
			fragment.setArguments(bundle);
			fragments.add((Checkable)fragment);
			break;
		case 3:
			fragment = new FileSearchBucketImageFragment();
			fragment.setArguments(bundle);
			fragments.add((Checkable)fragment);
			break;
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// When super.instantiateItem has just called getItem, the fragment is already in the list;
		// contains() stops it from being added a second time.
		if (item instanceof Checkable && !fragments.contains(item)) {
			fragments.add((Checkable) item);
		}
		return item;
	}

	@Override
	public int getCount() {
		return 4;
	}

}
