// Stand-in for the Umeng update SDK's listener type: told the outcome of UmengUpdateAgent.update().
package com.umeng.update;

public interface UmengUpdateListener {
	int NO_UPDATE = 1;

	void onUpdateReturned(int status);
}
