/*
 * A callback that receives a pager's old and new adapter together.
 */
package com.veltetor.customviewpager;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangeListener{
	  void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);

}
