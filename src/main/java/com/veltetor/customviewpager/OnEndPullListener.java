/*
 * Three end-pull callbacks: start and ongoing pull take a float, and release takes an int that
 * implementers compare against a threshold.
 */
package com.veltetor.customviewpager;

/*
 * 在viewpager两端拉动时的回调
 */

public interface OnEndPullListener {
	   
	 	public void onPullStart(float arg0);

	    public void onPullRelease(int arg0);
	    
	    public void onPull(float arg0);
	   
}
